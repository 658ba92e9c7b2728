// Stand-in for Minecraft 1.20.1's Camera: where the view is and where it looks.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    public Vec3 m_90583_() {
        return position;
    }

    /** setPosition */
    public void m_90584_(Vec3 position) {
        // Public here; protected in Minecraft.
        this.position = position;
    }

    /** getLookVector, the live vector */
    public Vector3f m_253058_() {
        return forwards;
    }
}
