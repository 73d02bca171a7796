// Stand-in for Minecraft's CommandSourceStack (the host): who runs a command, with the player's permission level
// (the console has all); its replies go to the player's chat, or are printed for the console.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean m_6761_(int level) {
        return player == null || player.m_20310_(level);
    }

    /**
     * broadcastToOps is ignored here; Minecraft also tells the other operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        tell(message.get());
    }

    public void m_81352_(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        if (player != null) player.m_213846_(message);
        else System.out.println(message.getString());
    }
}
