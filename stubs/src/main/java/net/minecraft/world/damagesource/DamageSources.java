// Stand-in for Minecraft 1.20.1's DamageSources: the level's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource(player, false);
    }

    /** magic, which armour does not reduce */
    public DamageSource m_269425_() {
        return new DamageSource(null, true);
    }
}
