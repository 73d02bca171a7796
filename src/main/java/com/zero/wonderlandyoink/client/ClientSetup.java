/*
 * Wires up the client side of the mod. init registers a config-screen factory. The key mapping is
 * registered on the mod bus, and the nested class polls it every client tick to open YoinkScreen.
 * handleSyncConfig copies a server-sent packet into the static YoinkConfig fields, so client code
 * reads the same values as the server. The tick handler only works once OPEN_GUI_KEY has been
 * registered through onRegisterKeyMappings.
 */
package com.zero.wonderlandyoink.client;

import com.zero.wonderlandyoink.client.gui.YoinkScreen;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wonderland_yoink", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    public static void init() {
        // The factory ignores both the client and parent-screen arguments and builds a fresh
        // YoinkScreen on every request.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new YoinkScreen()));
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.OPEN_GUI_KEY);
    }

    /**
     * This class is nested because tick events are posted on the Forge bus, while the outer class
     * listens on the mod bus.
     */
    @Mod.EventBusSubscriber(modid = "wonderland_yoink", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeClientEvents {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so the key is checked once per tick instead of twice.
            if (event.phase == TickEvent.Phase.END) {
                // This keeps opening a new YoinkScreen for as long as the mapping call returns
                // true, and each new screen replaces the current one.
                while (KeyBindings.OPEN_GUI_KEY.m_90859_()) {
                    Minecraft.m_91087_().m_91152_(new YoinkScreen());
                }
            }
        }
    }

    /**
     * This overwrites every static config value with the packet's. Each list is copied into a new
     * ArrayList, so the config and the packet never share a list object.
     */
    public static void handleSyncConfig(SyncConfigPacket msg) {
        YoinkConfig.enabled = msg.enabled;
        YoinkConfig.dimensionFilterMode = msg.dimensionFilterMode;
        YoinkConfig.dimensionBlacklist = new ArrayList<>(msg.dimensionBlacklist);
        YoinkConfig.dimensionWhitelist = new ArrayList<>(msg.dimensionWhitelist);
        YoinkConfig.playerFilterMode = msg.playerFilterMode;
        YoinkConfig.playerBlacklist = new ArrayList<>(msg.playerBlacklist);
        YoinkConfig.playerWhitelist = new ArrayList<>(msg.playerWhitelist);
        YoinkConfig.safeDismount = msg.safeDismount;
        YoinkConfig.cooldownSeconds = msg.cooldownSeconds;
        YoinkConfig.radiusLimit = msg.radiusLimit;
    }
}
