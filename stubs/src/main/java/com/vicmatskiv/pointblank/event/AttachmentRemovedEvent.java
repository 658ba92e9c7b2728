// Stand-in for Point Blank's AttachmentRemovedEvent, posted on the Forge bus.
package com.vicmatskiv.pointblank.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AttachmentRemovedEvent extends Event {
    private final ItemStack parentStack;

    public AttachmentRemovedEvent(ItemStack parentStack) {
        this.parentStack = parentStack;
    }

    public ItemStack getParentStack() {
        return parentStack;
    }
}
