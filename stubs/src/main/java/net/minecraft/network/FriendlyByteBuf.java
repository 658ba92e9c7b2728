// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: the game's reads and writes over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a ByteBuf rather than extending it, so only the delegated reads and writes below exist,
 * unlike Minecraft's class, which is itself a ByteBuf.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** writeVarInt: seven bits a byte, high bit set while more follow */
    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new RuntimeException("VarInt too big");
        }
    }

    public void m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeResourceKey: its location as a string */
    public void m_236858_(ResourceKey<?> key) {
        byte[] bytes = key.location().toString().getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }

    public <T> ResourceKey<T> m_236801_(ResourceKey<? extends Registry<T>> registry) {
        // No length cap here; Minecraft's readUtf rejects strings over 32767 characters with a
        // DecoderException.
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return ResourceKey.m_135785_(registry, new ResourceLocation(new String(bytes, StandardCharsets.UTF_8)));
    }

    public void writeByte(int v) { source.writeByte(v); }
    public byte readByte() { return source.readByte(); }
    public void writeInt(int v) { source.writeInt(v); }
    public int readInt() { return source.readInt(); }
    public void writeLong(long v) { source.writeLong(v); }
    public long readLong() { return source.readLong(); }
    public void writeDouble(double v) { source.writeDouble(v); }
    public double readDouble() { return source.readDouble(); }
    public void writeBoolean(boolean v) { source.writeBoolean(v); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeBytes(byte[] v) { source.writeBytes(v); }
    public void readBytes(byte[] v) { source.readBytes(v); }
}
