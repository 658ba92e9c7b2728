/*
 * Creates the `ddbs:main` channel, which accepts a peer only when it reports the same protocol
 * string. `register` must run before `CHANNEL` is used, because the field stays null until then.
 */
package com.telreno.DDBS.network;

import com.telreno.DDBS.handlers.ServerFireHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1.0";
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("ddbs", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // Message ids come from registration order, 0 to 3. Both sides must register in the same
        // order, since reordering changes which id maps to which class.
        int id = 0;
        CHANNEL.registerMessage(id++,
                PacketSpawnVisualBullets.class,
                PacketSpawnVisualBullets::encode,
                PacketSpawnVisualBullets::decode,
                PacketSpawnVisualBullets::handle
        );
        CHANNEL.registerMessage(id++,
                PacketRegisterLevelIndex.class,
                PacketRegisterLevelIndex::encode,
                PacketRegisterLevelIndex::decode,
                PacketRegisterLevelIndex::handle
        );
        CHANNEL.registerMessage(id++,
                PacketSyncBulletIndices.class,
                PacketSyncBulletIndices::encode,
                PacketSyncBulletIndices::decode,
                PacketSyncBulletIndices::handle
        );
        CHANNEL.registerMessage(id++,
                CustomHitScanPacket.class,
                CustomHitScanPacket::write,
                CustomHitScanPacket::new,
                (packet, ctx) -> {
                    // Runs `onFire` on the main thread rather than the network thread.
                    ctx.get().enqueueWork(() -> {
                        // There is no sender unless the packet came from a player, so the work is
                        // skipped when it is null.
                        ServerPlayer player = ctx.get().getSender();
                        if (player != null) ServerFireHandler.onFire(player, packet);
                    });
                    // The packet is marked handled right away, even though the queued work may not
                    // have run yet.
                    ctx.get().setPacketHandled(true);
                }
        );
    }
}
