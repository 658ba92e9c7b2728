// Stand-in for Point Blank's GunItem: a gun with a spread and the projectile it fires, null for a hitscan gun.
package com.vicmatskiv.pointblank.item;

import com.vicmatskiv.pointblank.client.GunClientState;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GunItem extends Item {
    /** Fire requests that Point Blank's own client entry sent to its server. */
    public static int requestsSent;
    private final double inaccuracy;
    private final AmmoItem projectile;
    private final FireModeInstance fireMode = new FireModeInstance(true);

    public GunItem(double inaccuracy, AmmoItem projectile) {
        this.inaccuracy = inaccuracy;
        this.projectile = projectile;
    }

    private double adjustInaccuracy(Player player, ItemStack itemStack, boolean isAiming) {
        return isAiming ? inaccuracy / 2 : inaccuracy;
    }

    private AmmoItem getFirstCompatibleProjectile(ItemStack itemStack, FireModeInstance mode) {
        return projectile;
    }

    public void requestFireFromServer(GunClientState state, Player player, ItemStack itemStack, Entity target) {
        requestsSent++;
    }

    public static FireModeInstance getFireModeInstance(ItemStack itemStack) {
        return ((GunItem) itemStack.m_41720_()).fireMode;
    }
}
