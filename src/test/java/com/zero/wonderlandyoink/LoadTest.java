/*
 * Checks what loading the mod sets up, starting from the client load ModTestBase does before each
 * test. It covers the registrations for each side, the default and validated config, the sync a
 * joining player receives, and settings kept across a second load, which acts as the next game
 * start.
 */
package com.zero.wonderlandyoink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zero.wonderlandyoink.client.KeyBindings;
import com.zero.wonderlandyoink.client.gui.YoinkScreen;
import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

class LoadTest extends ModTestBase {

    @Test
    void clientLoadRegistersConfigChannelGameRuleKeyAndScreenFactory() throws Exception {
        Path file = gameDir.resolve("config/wonderland_yoink-common.toml");
        assertTrue(Files.readString(file).contains("cooldownSeconds = 5"));
        assertEquals(List.of("minecraft:the_nether", "minecraft:the_end", "minecraft:overworld"), YoinkConfig.dimensionBlacklist);
        assertTrue(NetworkRegistry.CHANNELS.containsKey(new ResourceLocation("wonderland_yoink:main")));
        assertTrue(GameRules.RULES.containsKey("doDimensionYoink"));
        assertEquals(List.of(KeyBindings.OPEN_GUI_KEY), ModLoader.KEY_MAPPINGS);
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        assertInstanceOf(YoinkScreen.class, factory.screenFunction().apply(minecraft, null));
    }

    @Test
    void dedicatedServerRegistersNoClientClasses() {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir);
        assertTrue(ModLoader.KEY_MAPPINGS.isEmpty());
        assertNull(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class));
    }

    @Test
    void configFileIsReadAndInvalidValuesFallBackToDefaults() throws Exception {
        Files.writeString(gameDir.resolve("config/wonderland_yoink-common.toml"),
                "[General]\nenabled = false\ncooldownSeconds = 999\nradiusLimit = \"far\"\n[PlayerFilter]\nplayerFilterMode = \"WHITELIST\"\n");
        ModLoader.load(Dist.CLIENT, gameDir);
        assertFalse(YoinkConfig.enabled);
        assertEquals(5, YoinkConfig.cooldownSeconds);
        assertEquals(0.0D, YoinkConfig.radiusLimit);
        assertEquals(FilterMode.WHITELIST, YoinkConfig.playerFilterMode);
    }

    @Test
    void loginSendsTheConfigToTheNewPlayer() {
        YoinkConfig.cooldownSeconds = 42;
        List<String> clientMirror = YoinkConfig.dimensionBlacklist;
        ServerPlayer dave = server.join("Dave");
        assertNotSame(clientMirror, YoinkConfig.dimensionBlacklist);
        SyncConfigPacket packet = (SyncConfigPacket) dave.received.get(0);
        assertEquals(42, packet.cooldownSeconds);
        assertEquals(YoinkConfig.dimensionBlacklist, packet.dimensionBlacklist);
    }

    @Test
    void savedSettingsAreLoadedOnTheNextStart() {
        command("yoink player add Steve");
        command("yoink toggle");
        ModLoader.load(Dist.CLIENT, gameDir);
        assertEquals(List.of("Steve"), YoinkConfig.playerBlacklist);
        assertFalse(YoinkConfig.enabled);
    }
}
