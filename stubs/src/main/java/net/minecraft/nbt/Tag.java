// Stand-in for Minecraft 1.20.1's Tag: a value in an NBT tree, by its type id.
package net.minecraft.nbt;

public interface Tag {
    /** getId: 3 int, 8 string, 9 list, 10 compound */
    byte m_7060_();
}
