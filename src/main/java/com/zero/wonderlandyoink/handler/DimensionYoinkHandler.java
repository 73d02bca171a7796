package com.zero.wonderlandyoink.handler;

import com.zero.wonderlandyoink.ModGameRules;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.ModNetworking;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wonderland_yoink", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DimensionYoinkHandler {

    /**
     * One timestamp for the whole server, so only one yoink happens per cooldown window no matter
     * which player triggers it.
     */
    private static final Map<UUID, Long> LAST_YOINK_TIME = new HashMap<>();
    
    // Global server-side cooldown to prevent teleport loops
    private static long lastGlobalYoinkTime = 0;

    // Where each player stood in the dimension it last left, for the radius check
    private static final Map<String, double[]> DEPARTURE_POSITION = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Sends the current settings to each client as it logs in.
            ModNetworking.sendToPlayer(
                    SyncConfigPacket.fromCurrentConfig(),
                    serverPlayer
            );
        }
    }

    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Records the position before the player leaves, because the changed-dimension event
            // fires only after the player is already in the new level; the key is the same string
            // later read as triggerUuid.
            DEPARTURE_POSITION.put(player.m_20149_(), new double[] { player.m_20185_(), player.m_20186_(), player.m_20189_() });
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer triggerPlayer)) {
            return;
        }

        if (!YoinkConfig.enabled) {
            return;
        }

        MinecraftServer server = triggerPlayer.m_20194_();
        if (server == null) return;

        // The game rule is read from the level the player just arrived in.
        if (!triggerPlayer.m_284548_().m_46469_().m_46207_(ModGameRules.DO_DIMENSION_YOINK)) {
            return;
        }

        ServerLevel targetLevel = triggerPlayer.m_284548_();
        ResourceKey<Level> targetDimension = targetLevel.m_46472_();
        String targetDimId = targetDimension.m_135782_().toString();

        // 1. Evaluate target dimension filters
        if (!YoinkConfig.isDimensionAllowed(targetDimId)) {
            return;
        }

        // 2. Evaluate trigger player filters
        String triggerName = triggerPlayer.m_6302_();
        String triggerUuid = triggerPlayer.m_20149_();
        if (!YoinkConfig.isPlayerAllowed(triggerName, triggerUuid)) {
            return;
        }

        // 3. Check server-wide cooldown to prevent teleport loops
        long now = System.currentTimeMillis();
        // Converts seconds to milliseconds in long arithmetic, e.g. 5 becomes 5000.
        long cooldownMs = YoinkConfig.cooldownSeconds * 1000L;
        if (cooldownMs > 0 && (now - lastGlobalYoinkTime) < cooldownMs) {
            return;
        }
        // Stamped before any victim moves. Victims who arrive in the new dimension reach this
        // handler themselves and fall inside the window, so they cannot set off a chain of yokes.
        lastGlobalYoinkTime = now; // Mark server-wide yoink success

        // 4. Map targets coordinates
        double x = triggerPlayer.m_20185_();
        double y = triggerPlayer.m_20186_();
        double z = triggerPlayer.m_20189_();
        float yaw = triggerPlayer.m_146908_();
        float pitch = triggerPlayer.m_146909_();

        // Squared values are compared to avoid a square root; for example, a radius of 64 gives
        // 4096.
        double radiusSq = YoinkConfig.radiusLimit * YoinkConfig.radiusLimit;
        // If no departure was recorded, the arrival position is used instead.
        double[] departure = DEPARTURE_POSITION.getOrDefault(triggerUuid, new double[] { x, y, z });

        // 5. Iterate all online players
        for (ServerPlayer victim : server.m_6846_().m_11314_()) {
            if (victim == triggerPlayer) continue; // Do not yoink trigger itself

            // Skip victim if they are dead or already in target dimension
            if (victim.m_21224_() || victim.m_9236_().m_46472_().equals(targetDimension)) {
                continue;
            }

            // Verify victim allowance filtering
            if (!YoinkConfig.isPlayerAllowed(victim.m_6302_(), victim.m_20149_())) {
                continue;
            }

            // Check Radius if set
            if (YoinkConfig.radiusLimit > 0) {
                // Must be in the same dimension as the trigger player to be within radius
                if (!victim.m_9236_().m_46472_().equals(event.getFrom())) {
                    continue;
                }
                // Distance is measured from where the trigger left, because the arrival
                // coordinates belong to a different dimension.
                double distanceSq = victim.m_20275_(departure[0], departure[1], departure[2]);
                if (distanceSq > radiusSq) {
                    continue; // Outside radius, skip teleport
                }
            }

            // 6. Perform secure mounts/seat dismounting
            if (YoinkConfig.safeDismount) {
                victim.m_8127_();
            }

            // 7. Execute teleport for victim to target dimension coordinates
            victim.f_19789_ = 0.0F;
            // Every victim lands on the trigger's exact arrival position and facing.
            victim.m_264318_(targetLevel, x, y, z, Collections.emptySet(), yaw, pitch);
        }
    }
}
