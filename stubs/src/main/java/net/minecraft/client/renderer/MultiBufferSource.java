// Stand-in for Minecraft 1.20.1's MultiBufferSource: vertices wait in a builder until endBatch draws them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder = new BufferBuilder();
        /** What was drawn: x, y, z, r, g, b, a a vertex; two vertices a line. */
        public final List<float[]> drawn = new ArrayList<>();

        public VertexConsumer m_6299_(RenderType type) {
            return builder;
        }

        /** endBatch */
        public void m_109911_() {
            drawn.addAll(builder.vertices);
            builder.vertices.clear();
        }
    }
}
