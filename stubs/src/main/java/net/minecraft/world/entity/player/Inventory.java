// Stand-in for Minecraft 1.20.1's Inventory: 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** selected */
    public int f_35977_;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack m_8020_(int slot) {
        // Minecraft maps 36 to 40 to armour and offhand; here they are empty.
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
