// Stand-in for Minecraft 1.20.1's BufferBuilder: keeps each vertex, moved by its matrix, with its colour.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public final List<float[]> vertices = new ArrayList<>();
    private float[] vertex;

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
        vertex = new float[] {p.x, p.y, p.z, 0, 0, 0, 0};
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        vertex[3] = r; vertex[4] = g; vertex[5] = b; vertex[6] = a;
        return this;
    }

    /**
     * The normal is dropped in this stub, while Minecraft's BufferBuilder writes it into each
     * vertex.
     */
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    public void m_5752_() {
        vertices.add(vertex);
    }
}
