// Stand-in for Minecraft 1.20.1's DamageSource: who dealt it and whether armour stops it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity attacker, boolean bypassesArmor) {
}
