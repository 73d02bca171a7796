/*
 * Gives each test a new game and short ways to act as a player and read which dimension a player
 * is in.
 */
package com.zero.wonderlandyoink;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod through the host's loader as the client, starts the singleplayer server and logs in three players. */
abstract class ModTestBase {
    /**
     * JUnit supplies a new empty folder for each test, so every load starts from a default config
     * file.
     */
    @TempDir
    Path gameDir;
    MinecraftServer server;
    ServerPlayer alice, bob, carol;
    Minecraft minecraft;

    @BeforeEach
    void startGame() {
        // The mod is loaded before the server exists. The players join in the order Alice, Bob,
        // Carol, and Alice is the local player.
        ModLoader.load(Dist.CLIENT, gameDir);
        server = new MinecraftServer();
        alice = server.join("Alice");
        bob = server.join("Bob");
        carol = server.join("Carol");
        minecraft = new Minecraft(server, alice);
    }

    void command(String line) {
        server.runCommand(alice, line);
    }

    /**
     * Returns an empty string when the player has no chat, so a test can assert that nothing was
     * said.
     */
    String lastChat(ServerPlayer player) {
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1).replaceAll("§.", "");
    }

    /**
     * Null when the server has no level for the id.
     */
    ServerLevel level(String id) {
        return server.getLevel(ResourceKey.create(new ResourceLocation(id)));
    }

    /**
     * Passes the player's current values as the remaining arguments, so only the level differs.
     */
    void portal(ServerPlayer player, String dimension) {
        player.m_8999_(level(dimension), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
    }

    /**
     * The dimension id as text, such as minecraft:overworld.
     */
    static String dimension(ServerPlayer player) {
        return player.m_9236_().m_46472_().m_135782_().toString();
    }
}
