// Stand-in for Point Blank's AttachmentAddedEvent, posted on the Forge bus.
package com.vicmatskiv.pointblank.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AttachmentAddedEvent extends Event {
    private final ItemStack parentStack;

    public AttachmentAddedEvent(ItemStack parentStack) {
        this.parentStack = parentStack;
    }

    public ItemStack getParentStack() {
        return parentStack;
    }
}
