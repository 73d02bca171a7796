// Stand-in for Forge's PacketDistributor (the host): which players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Each target here yields a list of players, fetched when the channel sends, where Forge's
 * PacketTarget wraps a packet consumer instead.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> MinecraftServer.current.m_6846_().m_11314_());

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(() -> targets.apply(argument));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
