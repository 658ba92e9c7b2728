/*
 * Mixin invoker interface: casting a `GunItem` to it lets callers run `adjustInaccuracy` and
 * `getFirstCompatibleProjectile` directly.
 */
package com.telreno.DDBS.mixin.accessors;

import com.vicmatskiv.pointblank.item.AmmoItem;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GunItem.class)
public interface GunItemAccessor {
    /**
     * The declared parameter and return types must match the target method, or the mixin fails to
     * apply.
     */
    @Invoker("adjustInaccuracy")
    double invokeAdjustInaccuracy(Player player, ItemStack itemStack, boolean isAiming);

    @Invoker("getFirstCompatibleProjectile")
    AmmoItem callGetFirstCompatibleProjectile(ItemStack itemStack, FireModeInstance mode);
}
