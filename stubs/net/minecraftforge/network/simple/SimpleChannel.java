// Stand-in for Forge's SimpleChannel (the host): encodes each message with its registered encoder into a
// netty buffer, decodes a copy with the registered decoder and hands it to the registered handler on the
// receiving side. What a player's client receives is kept in that player's received list.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(message, Minecraft.m_91087_().m_91403_().player);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players().get()) {
            player.received.add(deliver(message, null));
        }
    }

    @SuppressWarnings("unchecked")
    private <MSG> MSG deliver(MSG message, ServerPlayer sender) {
        Message<MSG> registered = (Message<MSG>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder.accept(message, buf);
        MSG copy = registered.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler.accept(copy, () -> context);
        return copy;
    }

    private record Message<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
