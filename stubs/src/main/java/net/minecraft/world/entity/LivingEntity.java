// Stand-in for Minecraft 1.20.1's LivingEntity: health, and armour that takes 4% a point (up to 20) off hurts.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    /** The armour value that the game sums from worn items. */
    public int armor;
    private float health = 20;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21223_() {
        return health;
    }

    @Override
    public boolean m_6084_() {
        return health > 0;
    }

    /** Ignored while the hurt cooldown is above 10 ticks; a hurt sets it to 20. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft applies damage above the last hurt during cooldown; here none.
        if (!m_6084_() || f_19802_ > 10) return false;
        if (!source.bypassesArmor()) amount *= 1 - Math.min(20, armor) * 0.04F;
        health -= amount;
        f_19802_ = 20;
        return true;
    }
}
