// Stand-in for Minecraft's ClientPacketListener (the host): the client's connection to the server, listing
// the server's levels and online players; player is this client's player on that server.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    public final ServerPlayer player;
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public Collection<PlayerInfo> m_105142_() {
        return server.m_6846_().m_11314_().stream().map(p -> new PlayerInfo(p.getGameProfile())).collect(Collectors.toList());
    }

    public Set<ResourceKey<Level>> m_105151_() {
        return server.m_129784_();
    }
}
