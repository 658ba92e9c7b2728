/*
 * Cancels Point Blank's `EffectLauncher.onHitScanTargetAcquired` at its start, so none of that
 * method's body runs when a hit-scan target is acquired. `remap = false` keeps the target name and
 * descriptor exactly as written, without translating them between name mappings.
 */
package com.telreno.DDBS.mixin;

import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.client.effect.EffectLauncher;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EffectLauncher.class, remap = false)
public class ReplaceEffects {

    // Suppresses the default hitscan trail effects entirely.
    @Inject(method = "onHitScanTargetAcquired(Lnet/minecraft/world/entity/LivingEntity;Lcom/vicmatskiv/pointblank/client/GunClientState;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/phys/HitResult;)V", at = @At("HEAD"), cancellable = true)
    public void interceptHitscanTrail(LivingEntity player, GunClientState state, ItemStack item, HitResult result, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method, so the player, state, item and hit result are
        // never used here.
        ci.cancel();
    }
}
