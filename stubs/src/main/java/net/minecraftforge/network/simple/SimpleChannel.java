// Stand-in for Forge 47's SimpleChannel: a loopback in one process. Each message is encoded, decoded and handed to
// its handler; messages to the server carry the local player as sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Delivery finds a message's codec by its class, round-trips the message through a buffer, records
 * it, then runs its handler.
 */
public class SimpleChannel {
    /** The local player */
    public static ServerPlayer player;
    /** Every message delivered, as decoded */
    public final List<Object> delivered = new ArrayList<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexOf = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.put(index, new Codec<>(encoder, decoder, handler)) != null) throw new IllegalArgumentException("index " + index);
        indexOf.put(type, index);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is ignored, unlike Forge; every send reaches the local handler at once, with
        // a null sender.
        deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        deliver(message, player);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        int index = indexOf.get(message.getClass());
        buf.writeByte(index);
        ((Codec<M>) byIndex.get(index)).encoder.accept(message, buf);
        Codec<Object> codec = (Codec<Object>) byIndex.get((int) buf.readByte());
        Object decoded = codec.decoder.apply(buf);
        delivered.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler.accept(decoded, () -> context);
    }
}
