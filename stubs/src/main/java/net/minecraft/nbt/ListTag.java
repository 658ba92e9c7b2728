// Stand-in for Minecraft 1.20.1's ListTag: a list of tags; typed getters give an empty value for another type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public byte m_7060_() {
        return 9;
    }

    public CompoundTag m_128728_(int i) {
        // An out-of-range index throws here; Minecraft's gives an empty value.
        return get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) {
        return get(i) instanceof StringTag s ? s.value() : "";
    }
}
