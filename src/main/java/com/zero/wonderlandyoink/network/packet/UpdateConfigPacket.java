/*
 * Carries edited settings from a client to the server, with the same ten fields and the same wire
 * order as SyncConfigPacket. The server-side handle checks the sender and writes the values
 * through YoinkConfig.updateAndSave. It then sends the sender a message and passes
 * ModNetworking.broadcast a fresh SyncConfigPacket built from the updated config. encode and
 * decode must stay in step field by field, and both must match SyncConfigPacket if the two formats
 * are to stay alike.
 */
package com.zero.wonderlandyoink.network.packet;

import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * The decoded lists are passed by reference straight into updateAndSave. No copy is made here.
 */
public class UpdateConfigPacket {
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

    public UpdateConfigPacket(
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
     * Same field order as SyncConfigPacket.encode. Any change here must be made in decode below as
     * well, or the later fields are read from shifted bytes.
     */
    public static void encode(UpdateConfigPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
        buf.m_130068_(msg.dimensionFilterMode);
        buf.m_236828_(msg.dimensionBlacklist, FriendlyByteBuf::m_130070_);
        buf.m_236828_(msg.dimensionWhitelist, FriendlyByteBuf::m_130070_);
        buf.m_130068_(msg.playerFilterMode);
        buf.m_236828_(msg.playerBlacklist, FriendlyByteBuf::m_130070_);
        buf.m_236828_(msg.playerWhitelist, FriendlyByteBuf::m_130070_);
        buf.writeBoolean(msg.safeDismount);
        buf.writeInt(msg.cooldownSeconds);
        buf.writeDouble(msg.radiusLimit);
    }

    /**
     * Reads fields strictly in the order encode wrote them.
     */
    public static UpdateConfigPacket decode(FriendlyByteBuf buf) {
        boolean enabled = buf.readBoolean();

                // Pairs with the m_130068_ write of dimensionFilterMode in encode.
                FilterMode dimMode = buf.m_130066_(FilterMode.class);

        List<String> dimBlacklist = buf.m_236838_(
                ArrayList::new,
                FriendlyByteBuf::m_130277_
        );

        List<String> dimWhitelist = buf.m_236838_(
                ArrayList::new,
                FriendlyByteBuf::m_130277_
        );

                // Pairs with the m_130068_ write of playerFilterMode, which comes after both
                // dimension lists.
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

        return new UpdateConfigPacket(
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
     * The whole update runs inside enqueueWork, so the config is changed on the main thread, not
     * the network thread.
     */
    public static void handle(UpdateConfigPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // getSender is read inside the queued task.
            ServerPlayer player = ctx.get().getSender();

            // A null sender, or one for whom m_20310_(2) is false, returns before anything is
            // saved. No message and no broadcast follow, but the packet is still marked handled
            // below.
            if (player == null || !player.m_20310_(2)) {
                return;
            }

            // Arguments follow the constructor's parameter order. Several are lists of strings or
            // booleans of the same type, so swapping two would still compile but store values in
            // the wrong settings.
            YoinkConfig.updateAndSave(
                    msg.enabled,
                    msg.dimensionFilterMode,
                    msg.dimensionBlacklist,
                    msg.dimensionWhitelist,
                    msg.playerFilterMode,
                    msg.playerBlacklist,
                    msg.playerWhitelist,
                    msg.safeDismount,
                    msg.cooldownSeconds,
                    msg.radiusLimit
            );

            // Reached only if updateAndSave returns without throwing.
            player.m_213846_(Component.m_237115_("message.wonderland_yoink.saved"));
            // Built after the update, so fromCurrentConfig copies the newly saved values.
            ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
        });
        // Set before the queued task runs, whatever the sender check later decides.
        ctx.get().setPacketHandled(true);
    }
}
