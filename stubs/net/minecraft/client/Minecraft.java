// Stand-in for Minecraft's client (the host): its instance, the screen shown, its connection and the
// singleplayer server. The GUI is 427 x 240 scaled pixels. As an executor it queues tasks for the client
// thread, which runs them with runTasks().
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft implements Executor {
    private static Minecraft instance;
    public final Font font = new Font();
    public Screen screen;
    private final MinecraftServer singleplayerServer;
    private final ClientPacketListener connection;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(MinecraftServer singleplayerServer, ServerPlayer player) {
        this.singleplayerServer = singleplayerServer;
        this.connection = new ClientPacketListener(singleplayerServer, player);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        // The GUI size is fixed here, whereas the game takes it from its window.
        if (screen != null) screen.init(this, 427, 240);
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The client thread runs the tasks queued for it. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
