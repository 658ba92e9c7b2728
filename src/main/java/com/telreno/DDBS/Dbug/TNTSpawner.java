package com.telreno.DDBS.Dbug;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Holds static helpers only and keeps no state of its own.
 */
public class TNTSpawner {

    /**
     * Spawns an active primed TNT entity
     */
    public static void spawnActiveTNT(Level level, Vec3 pos) {
        if (level.f_46443_) return; // server-side only

        // Create the TNT entity
        PrimedTnt tnt = new PrimedTnt(EntityType.f_20515_, level);
        // The position is set before the entity is added, so it enters the level at pos rather
        // than its default position.
        tnt.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        level.m_7967_(tnt);
    }
}
