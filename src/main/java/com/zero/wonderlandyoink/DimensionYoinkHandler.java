/*
 * When a server player changes dimension and the boolean game rule DO_DIMENSION_YOINK is true in
 * that player's level, each other listed player who passes the checks and whose level key differs
 * from the trigger's is sent with m_8999_ to the trigger's ServerLevel, using coordinates and
 * rotation read from the trigger.
 */
package com.zero.wonderlandyoink;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class DimensionYoinkHandler {

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer triggerPlayer)) return;

        MinecraftServer server = triggerPlayer.m_20194_();
        if (server == null) return;

        if (triggerPlayer.m_284548_().m_46469_().m_46207_(ModGameRules.DO_DIMENSION_YOINK)) {

            // These are read once, before the loop, so each moved player gets the same target
            // level and values taken from the trigger.
            ServerLevel targetLevel = triggerPlayer.m_284548_();
            ResourceKey<Level> targetDimension = targetLevel.m_46472_();
            double x = triggerPlayer.m_20185_();
            double y = triggerPlayer.m_20186_();
            double z = triggerPlayer.m_20189_();
            float yaw = triggerPlayer.m_146908_();
            float pitch = triggerPlayer.m_146909_();

            for (ServerPlayer victim : server.m_6846_().m_11314_()) {
                // Skips the trigger itself and any player for whom m_21224_ returns true.
                if (victim == triggerPlayer || victim.m_21224_()) continue;

                // Players whose level key already matches the target are left where they are.
                if (!victim.m_9236_().m_46472_().equals(targetDimension)) {
                    victim.m_8127_();
                    // Используем ServerLevel объект, а не ключ!
                    victim.m_8999_(targetLevel, x, y, z, yaw, pitch);
                }
            }
        }
    }
}
