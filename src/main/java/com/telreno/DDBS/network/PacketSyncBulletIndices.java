/*
 * Sends a level index plus a set of bullet indices, which `ClientBulletManager.sync` applies on
 * the main thread. A leading mode byte tells `decode` which of the two encodings follows.
 */
package com.telreno.DDBS.network;

import com.telreno.DDBS.client.visual.ClientBulletManager;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncBulletIndices {
    public final int levelIndex;
    public final List<Integer> indices;

    public PacketSyncBulletIndices(int levelIndex, List<Integer> indices) {
        this.levelIndex = levelIndex;
        this.indices = indices;
    }

    public static void encode(PacketSyncBulletIndices msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.levelIndex);
        // Larger sets are sent as a bitset offset by the smallest index, smaller ones as a plain list.
        if (msg.indices.size() > 32) {
            // Sorts the caller's list in place, so the minimum and maximum can be read from its
            // ends.
            Collections.sort(msg.indices);
            buf.writeByte(1);
            int min = msg.indices.get(0);
            int max = msg.indices.get(msg.indices.size() - 1);
            buf.m_130130_(min);
            buf.m_130130_(max - min);
            // Example: indices 100 to 140 (41 values) give a minimum of 100, a range of 40, bits 0
            // to 40 set, and a 6-byte array.
            BitSet bits = new BitSet(max - min + 1);
            for (int index : msg.indices) {
                bits.set(index - min);
            }
            // Trailing zero bytes are dropped, but bit `max - min` is always set, so the array
            // still covers the whole range.
            byte[] bytes = bits.toByteArray();
            buf.m_130130_(bytes.length);
            buf.writeBytes(bytes);
        } else {
            buf.writeByte(0);
            buf.m_130130_(msg.indices.size());
            for (int id : msg.indices) {
                // Lists of 32 or fewer come through this path. It keeps their order and any
                // duplicates, whereas the bitset path returns them sorted and with duplicates
                // removed.
                buf.m_130130_(id);
            }
        }
    }

    public static PacketSyncBulletIndices decode(FriendlyByteBuf buf) {
        int levelIndex = buf.m_130242_();
        List<Integer> indices = new ArrayList<>();
        byte mode = buf.readByte();
        // Any mode other than 1 is read as the plain list.
        if (mode == 1) {
            int min = buf.m_130242_();
            int range = buf.m_130242_();
            int length = buf.m_130242_();
            byte[] bytes = new byte[length];
            buf.readBytes(bytes);
            BitSet bits = BitSet.valueOf(bytes);
            // Loops over the range inclusively. Bits past the end of the byte array read as false.
            for (int i = 0; i <= range; i++) {
                if (bits.get(i)) {
                    indices.add(min + i);
                }
            }
        } else {
            int size = buf.m_130242_();
            for (int i = 0; i < size; i++) {
                indices.add(buf.m_130242_());
            }
        }
        return new PacketSyncBulletIndices(levelIndex, indices);
    }

    public static void handle(PacketSyncBulletIndices msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientBulletManager.sync(msg.levelIndex, msg.indices));
        ctx.get().setPacketHandled(true);
    }

}
