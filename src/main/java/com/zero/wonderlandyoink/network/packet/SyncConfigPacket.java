/*
 * Carries a full snapshot of the mod's settings as one network message. fromCurrentConfig reads
 * the static YoinkConfig values and copies each of the four lists into a new ArrayList, so later
 * edits to the config lists don't reach a packet already built. encode and decode walk the same
 * ten fields in one fixed order. handle queues the decoded message as work and passes it to
 * ClientSetup.handleSyncConfig only when running on the client dist.
 */
package com.zero.wonderlandyoink.network.packet;

import com.zero.wonderlandyoink.client.ClientSetup;
import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Fields are final, but the four lists are kept by reference as given: fromCurrentConfig hands in
 * fresh copies, and decode hands in lists it built itself.
 */
public class SyncConfigPacket {
    public final boolean enabled;
    public final FilterMode dimensionFilterMode;
    public final List<String> dimensionBlacklist;
    public final List<String> dimensionWhitelist;
    public final FilterMode playerFilterMode;
    public final List<String> playerBlacklist;
    public final List<String> playerWhitelist;
    public final boolean safeDismount;
    public final int cooldownSeconds;
    public final double radiusLimit;

    public SyncConfigPacket(
            boolean enabled,
            FilterMode dimensionFilterMode,
            List<String> dimensionBlacklist,
            List<String> dimensionWhitelist,
            FilterMode playerFilterMode,
            List<String> playerBlacklist,
            List<String> playerWhitelist,
            boolean safeDismount,
            int cooldownSeconds,
            double radiusLimit
    ) {
        this.enabled = enabled;
        this.dimensionFilterMode = dimensionFilterMode;
        this.dimensionBlacklist = dimensionBlacklist;
        this.dimensionWhitelist = dimensionWhitelist;
        this.playerFilterMode = playerFilterMode;
        this.playerBlacklist = playerBlacklist;
        this.playerWhitelist = playerWhitelist;
        this.safeDismount = safeDismount;
        this.cooldownSeconds = cooldownSeconds;
        this.radiusLimit = radiusLimit;
    }

    /**
     * UpdateConfigPacket calls this right after updateAndSave, so the snapshot holds the values
     * just stored rather than the ones before the update.
     */
    public static SyncConfigPacket fromCurrentConfig() {
        return new SyncConfigPacket(
                YoinkConfig.enabled,
                YoinkConfig.dimensionFilterMode,
                new ArrayList<>(YoinkConfig.dimensionBlacklist),
                new ArrayList<>(YoinkConfig.dimensionWhitelist),
                YoinkConfig.playerFilterMode,
                new ArrayList<>(YoinkConfig.playerBlacklist),
                new ArrayList<>(YoinkConfig.playerWhitelist),
                YoinkConfig.safeDismount,
                YoinkConfig.cooldownSeconds,
                YoinkConfig.radiusLimit
        );
    }

    /**
     * The write order here is the wire format. decode reads the same ten fields in the same order,
     * so adding, removing or reordering a field must happen in both methods, or every field after
     * the change is read from the wrong bytes.
     */
    public static void encode(SyncConfigPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
        buf.m_130068_(msg.dimensionFilterMode);
        buf.m_236828_(msg.dimensionBlacklist, FriendlyByteBuf::m_130070_);
        buf.m_236828_(msg.dimensionWhitelist, FriendlyByteBuf::m_130070_);
        buf.m_130068_(msg.playerFilterMode);
        buf.m_236828_(msg.playerBlacklist, FriendlyByteBuf::m_130070_);
        buf.m_236828_(msg.playerWhitelist, FriendlyByteBuf::m_130070_);
        buf.writeBoolean(msg.safeDismount);
        // cooldownSeconds goes out as a 4-byte int and radiusLimit as an 8-byte double, matching
        // readInt and readDouble in decode.
        buf.writeInt(msg.cooldownSeconds);
        buf.writeDouble(msg.radiusLimit);
    }

    public static SyncConfigPacket decode(FriendlyByteBuf buf) {
        boolean enabled = buf.readBoolean();

                // Reads back what encode wrote with m_130068_ for dimensionFilterMode, taking
                // FilterMode.class as its argument.
                FilterMode dimMode = buf.m_130066_(FilterMode.class);

        // Each list read pairs ArrayList::new with m_130277_, mirroring the m_236828_ and
        // m_130070_ write of the same list in encode.
        List<String> dimBlacklist = buf.m_236838_(
                ArrayList::new,
                FriendlyByteBuf::m_130277_
        );

        List<String> dimWhitelist = buf.m_236838_(
                ArrayList::new,
                FriendlyByteBuf::m_130277_
        );

                FilterMode playerMode = buf.m_130066_(FilterMode.class);

        List<String> playerBlacklist = buf.m_236838_(
                ArrayList::new,
                FriendlyByteBuf::m_130277_
        );

        List<String> playerWhitelist = buf.m_236838_(
                ArrayList::new,
                FriendlyByteBuf::m_130277_
        );

        boolean safeDismount = buf.readBoolean();
        int cooldown = buf.readInt();
        double radius = buf.readDouble();

        return new SyncConfigPacket(
                enabled,
                dimMode,
                dimBlacklist,
                dimWhitelist,
                playerMode,
                playerBlacklist,
                playerWhitelist,
                safeDismount,
                cooldown,
                radius
        );
    }

    /**
     * The double lambda () -> () -> is the form DistExecutor.unsafeRunWhenOn takes, so the
     * reference to ClientSetup sits inside a supplier that is only invoked on the client dist.
     * Running inside enqueueWork puts the config change on the main thread rather than the network
     * thread.
     */
    public static void handle(SyncConfigPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientSetup.handleSyncConfig(msg)
        ));
        // Set at once, before the queued work runs, so the message counts as handled even if the
        // dist check skips the work.
        ctx.get().setPacketHandled(true);
    }
}
