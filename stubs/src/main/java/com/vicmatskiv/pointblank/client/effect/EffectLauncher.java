// Stand-in for Point Blank's EffectLauncher: launches the effects of a hitscan hit, here counted.
package com.vicmatskiv.pointblank.client.effect;

import com.vicmatskiv.pointblank.client.GunClientState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

public class EffectLauncher {
    public int launched;

    public void onHitScanTargetAcquired(LivingEntity player, GunClientState state, ItemStack itemStack, HitResult hit) {
        launched++;
    }
}
