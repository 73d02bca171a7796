// Stand-in for Minecraft's Level (the host): a dimension of the server, reaching its game rules.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

public class Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;

    public Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public GameRules m_46469_() {
        return server.gameRules;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }
}
