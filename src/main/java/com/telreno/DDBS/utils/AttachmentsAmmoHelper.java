/*
 * Keeps an "ammox" compound on a gun item's tag in step with its attachments as Pointblank
 * attachment events fire. Each entry in the "as" list that has both "Mag" and "Cal" adds a mapping
 * from its "Cal" string to the number of strings in its "Mag" list. On removal the old "ammox" is
 * dropped first, then rebuilt only if such an entry remains.
 */
package com.telreno.DDBS.utils;

import com.vicmatskiv.pointblank.event.AttachmentAddedEvent;
import com.vicmatskiv.pointblank.event.AttachmentRemovedEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AttachmentsAmmoHelper {

    @SubscribeEvent
    public static void onAttachmentAdded(AttachmentAddedEvent event) {
        syncAmmoxFromAccessories(event.getParentStack());
    }

    @SubscribeEvent
    public static void onAttachmentRemoved(AttachmentRemovedEvent event) {
        ItemStack gunStack = event.getParentStack();
        CompoundTag gunTag = gunStack.m_41784_();
        // Dropped up front because sync never deletes "ammox", so a removed caliber would
        // otherwise stay.
        gunTag.m_128473_("ammox");

        if (hasAmmoAccessories(gunTag)) {
            syncAmmoxFromAccessories(gunStack); 
        }
    }

    public static void syncAmmoxFromAccessories(ItemStack gunStack) {
        CompoundTag gunTag = gunStack.m_41784_();
        CompoundTag newAmmox = new CompoundTag();
        boolean hasAmmoAccessory = false;

        if (gunTag.m_128425_("as", 9)) {
            ListTag accessories = gunTag.m_128437_("as", 10); // 10 для List of CompoundTag
            for (int i = 0; i < accessories.size(); i++) {
                CompoundTag accessory = accessories.m_128728_(i);
                if (isAmmoAccessory(accessory)) {
                    ListTag mag = accessory.m_128437_("Mag", 8); // 8 для String
                    String caliber = accessory.m_128461_("Cal");
                    // Equal calibers overwrite: a "Mag" of 30 then one of 10 under the same "Cal"
                    // leaves 10.
                    newAmmox.m_128405_(caliber, mag.size());
                    hasAmmoAccessory = true;
                }
            }
        }

        // With no matching entry any existing "ammox" is left untouched.
        if (hasAmmoAccessory) {
            gunTag.m_128365_("ammox", newAmmox);
        }
    }

    private static boolean isAmmoAccessory(CompoundTag accessory) {
        return accessory.m_128441_("Mag") && accessory.m_128441_("Cal");
    }

    /**
     * Returns at the first entry that passes isAmmoAccessory.
     */
    private static boolean hasAmmoAccessories(CompoundTag gunTag) {
        if (!gunTag.m_128425_("as", 9)) return false;
        ListTag accessories = gunTag.m_128437_("as", 10);
        for (int i = 0; i < accessories.size(); i++) {
            if (isAmmoAccessory(accessories.m_128728_(i))) {
                return true;
            }
        }
        return false;
    }

}
