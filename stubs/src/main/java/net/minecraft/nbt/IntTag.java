// Stand-in for Minecraft 1.20.1's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte m_7060_() {
        return 3;
    }
}
