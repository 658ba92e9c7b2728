/*
 * Server-to-client announcement pairing an index with a dimension key, sent from
 * `LevelSyncRegistry.getLevelIndex`. The handler records the pair on the main thread via
 * `registerFromNetwork`.
 */
package com.telreno.DDBS.network;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class PacketRegisterLevelIndex {
    public final int index;
    public final ResourceKey<Level> level;

    public PacketRegisterLevelIndex(int index, ResourceKey<Level> level) {
        this.index = index;
        this.level = level;
    }

    public static void encode(PacketRegisterLevelIndex msg, FriendlyByteBuf buf) {
        // `decode` must read the index and key in this same order.
        buf.m_130130_(msg.index);
        buf.m_236858_(msg.level);
    }

    public static PacketRegisterLevelIndex decode(FriendlyByteBuf buf) {
        int index = buf.m_130242_();
        // The key is resolved against the registry passed here, so the decoded value keeps its
        // level type.
        ResourceKey<Level> level = buf.m_236801_(Registries.f_256858_);
        return new PacketRegisterLevelIndex(index, level);
    }

    public static void handle(PacketRegisterLevelIndex msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued, so it doesn't run on the network thread.
        ctx.get().enqueueWork(() -> LevelSyncRegistry.registerFromNetwork(msg.index, msg.level));
        ctx.get().setPacketHandled(true);
    }
}
