// Stand-in for Minecraft 1.20.1's Entity: a position, a box, a facing and a level.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    /** invulnerableTime, the hurt cooldown */
    public int f_19802_;
    /** yRot and xRot in degrees; 0 and 0 face +z */
    public float f_19857_, f_19858_;
    protected float width = 0.6F, height = 1.8F;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);

    public Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Level m_9236_() {
        return level;
    }

    public AABB m_20191_() {
        double x = position.f_82479_, y = position.f_82480_, z = position.f_82481_, w = width / 2;
        return new AABB(x - w, y, z - w, x + w, y + height, z + w);
    }

    public boolean m_6084_() {
        return true;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, position.f_82480_ + height * 0.85, position.f_82481_);
    }

    /** getViewVector from the rotations */
    public Vec3 m_20252_(float partialTicks) {
        // Ignores partialTicks; Minecraft blends the previous and current rotation unless it is 1.
        double pitch = Math.toRadians(f_19858_), yaw = Math.toRadians(-f_19857_);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
