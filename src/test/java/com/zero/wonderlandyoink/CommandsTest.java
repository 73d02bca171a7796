/*
 * Runs the /yoink commands through the server as Alice and checks four results of each: the
 * YoinkConfig fields, the config file in the temporary game folder, the last SyncConfigPacket
 * Carol received, and Alice's last chat line. Carol only watches, so each packet she gets shows a
 * sync that reached the other players. Bob's attempt shows the command being refused to a player.
 */
package com.zero.wonderlandyoink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends ModTestBase {

    /**
     * Reads the file the mod saves its settings to, to confirm that a command also saved.
     */
    private String configFile() throws Exception {
        return Files.readString(gameDir.resolve("config/wonderland_yoink-common.toml"));
    }

    /**
     * Carol's newest packet, cast to SyncConfigPacket; this fails if she has received nothing or
     * if her last packet is of another type.
     */
    private SyncConfigPacket lastSync() {
        return (SyncConfigPacket) carol.received.get(carol.received.size() - 1);
    }

    @Test
    void toggleFlipsSavesSyncsAndTellsTheAdmin() throws Exception {
        server.runCommand(bob, "yoink toggle");
        assertTrue(YoinkConfig.enabled);
        assertEquals("Unknown or incomplete command: yoink toggle", lastChat(bob));
        command("yoink toggle");
        assertFalse(YoinkConfig.enabled);
        assertTrue(configFile().contains("enabled = false"));
        assertFalse(lastSync().enabled);
        assertEquals("[Wonderland Yoink] Dimension yoink is now DISABLED", lastChat(alice));
    }

    @Test
    void reloadRereadsTheEditedConfigFileAndSyncs() throws Exception {
        Path file = gameDir.resolve("config/wonderland_yoink-common.toml");
        Files.writeString(file, configFile().replace("cooldownSeconds = 5", "cooldownSeconds = 42")
                .replace("dimensionWhitelist = []", "dimensionWhitelist = [\"custom:sky\"]"));
        int packets = carol.received.size();
        command("yoink reload");
        assertEquals(42, YoinkConfig.cooldownSeconds);
        assertEquals(List.of("custom:sky"), YoinkConfig.dimensionWhitelist);
        assertEquals(42, lastSync().cooldownSeconds);
        assertEquals(packets + 1, carol.received.size());
        assertEquals("[Wonderland Yoink] Config reloaded and synced to all players.", lastChat(alice));

        Files.writeString(file, configFile().replace("cooldownSeconds = 42", "cooldownSeconds = 999"));
        command("yoink reload");
        assertEquals(5, lastSync().cooldownSeconds);
        assertTrue(configFile().contains("cooldownSeconds = 5"));
    }

    @Test
    void dimensionCommandsEditTheActiveListAndReportErrors() throws Exception {
        command("yoink dimension mode whitelist");
        command("yoink dimension add minecraft:the_end");
        command("yoink dimension add \"custom:sky\"");
        assertEquals(List.of("minecraft:the_end", "custom:sky"), YoinkConfig.dimensionWhitelist);
        assertEquals(List.of("minecraft:the_end", "custom:sky"), lastSync().dimensionWhitelist);
        assertTrue(configFile().contains("dimensionWhitelist = [\"minecraft:the_end\", \"custom:sky\"]"));

        command("yoink dimension add minecraft:the_end");
        assertEquals("[Wonderland Yoink] Dimension already exists in whitelist: minecraft:the_end", lastChat(alice));
        command("yoink dimension add minecraft:nowhere");
        assertEquals("Unknown dimension 'minecraft:nowhere'", lastChat(alice));
        command("yoink dimension remove \"custom:sky\"");
        command("yoink dimension remove \"custom:sky\"");
        assertEquals("[Wonderland Yoink] Dimension not found in whitelist: custom:sky", lastChat(alice));
        assertEquals(List.of("minecraft:the_end"), YoinkConfig.dimensionWhitelist);

        command("yoink dimension mode blacklist");
        command("yoink dimension remove \"minecraft:the_end\"");
        assertEquals(List.of("minecraft:the_nether", "minecraft:overworld"), YoinkConfig.dimensionBlacklist);
        command("yoink dimension list");
        assertEquals(List.of("[Yoink Dimensions] Active Mode: BLACKLIST", "-- Blacklist (2) --", "  - minecraft:the_nether",
                "  - minecraft:overworld", "-- Whitelist (1) --", "  - minecraft:the_end"),
                alice.chat.subList(alice.chat.size() - 6, alice.chat.size()).stream().map(s -> s.replaceAll("§.", "")).toList());
    }

    @Test
    void playerCommandsEditTheActiveListAndReportErrors() throws Exception {
        command("yoink player add Steve");
        command("yoink player add Steve");
        assertEquals("[Wonderland Yoink] Player already exists in blacklist: Steve", lastChat(alice));
        command("yoink player mode whitelist");
        assertEquals(FilterMode.WHITELIST, lastSync().playerFilterMode);
        command("yoink player add Bob");
        command("yoink player remove Steve");
        assertEquals("[Wonderland Yoink] Player not found in whitelist: Steve", lastChat(alice));
        assertEquals(List.of("Steve"), YoinkConfig.playerBlacklist);
        assertEquals(List.of("Bob"), YoinkConfig.playerWhitelist);
        assertTrue(configFile().contains("playerFilterMode = \"WHITELIST\""));
        command("yoink player list");
        assertEquals("  - Bob", lastChat(alice));
        command("yoink player remove");
        assertEquals("Unknown or incomplete command: yoink player remove", lastChat(alice));
    }
}
