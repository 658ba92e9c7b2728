// Stand-in for Minecraft 1.20.1's ProjectileUtil: the nearest entity along a segment.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** getEntityHitResult: the nearest entity in box, not the shooter, passing the filter */
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        EntityHitResult best = null;
        for (Entity e : level.entities) {
            if (e == shooter || !e.m_20191_().m_82381_(box) || !filter.test(e)) continue;
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && (best == null || from.m_82557_(at.get()) < from.m_82557_(best.m_82450_()))) {
                best = new EntityHitResult(e, at.get());
            }
        }
        return best;
    }
}
