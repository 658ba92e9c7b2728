package com.telreno.DDBS.mixin;

import com.telreno.DDBS.mixin.accessors.GunItemAccessor;
import com.telreno.DDBS.network.CustomHitScanPacket;
import com.telreno.DDBS.network.NetworkHandler;
import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sends a hitscan gun's fire request to this mod's server instead of the library's; a gun that fires projectiles
 * is left to the library.
 */
@Mixin(value = GunItem.class, remap = false)
public class RequestHitscanFire {

    /**
     * Runs on the client at the head of the library's request, before the library builds a request
     * of its own.
     */
    @Inject(method = "requestFireFromServer", at = @At("HEAD"), cancellable = true)
    public void requestSimulatedFire(GunClientState state, Player player, ItemStack itemStack, Entity target, CallbackInfo ci) {
        FireModeInstance fireMode = GunItem.getFireModeInstance(itemStack);
        // A compatible projectile marks a projectile gun; returning without cancelling leaves the
        // library's request to go out unchanged.
        if (((GunItemAccessor) this).callGetFirstCompatibleProjectile(itemStack, fireMode) != null) return;

        // Fields in order: state id, start position, direction, fire mode, slot index, aiming and
        // a random request seed.
        NetworkHandler.CHANNEL.sendToServer(new CustomHitScanPacket(state.getId(), player.m_146892_(), player.m_20252_(1.0F),
                fireMode, player.m_150109_().f_35977_, state.isAiming(), ThreadLocalRandom.current().nextLong()));
        // Cancelled, so the server does not also run the library's hitscan.
        ci.cancel();
    }
}
