/*
 * Registers the mod's SimpleChannel messages and wraps sending them to the server, to one player
 * or to every connected player. register() has to run before any send so that each message class
 * has an id.
 */
package com.zero.wonderlandyoink.network;

import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;
import com.zero.wonderlandyoink.network.packet.UpdateConfigPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    /**
     * Both client and server accept the connection only when the other side reports exactly this
     * version string.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("wonderland_yoink", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order, SyncConfigPacket 0 and UpdateConfigPacket 1, so both
        // sides must register in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, SyncConfigPacket.class, SyncConfigPacket::encode, SyncConfigPacket::decode, SyncConfigPacket::handle);
        CHANNEL.registerMessage(id++, UpdateConfigPacket.class, UpdateConfigPacket::encode, UpdateConfigPacket::decode, UpdateConfigPacket::handle);
    }

    public static <MSG> void sendToServer(MSG msg) {
        CHANNEL.sendToServer(msg);
    }

    public static <MSG> void sendToPlayer(MSG msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static <MSG> void broadcast(MSG msg) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), msg);
    }
}
