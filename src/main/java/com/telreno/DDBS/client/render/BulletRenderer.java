/*
 * Draws one tracer line per client bullet, from where it was a tick ago to where it is now, in
 * camera-relative coordinates. render culls bullets that are far away, at the camera, or behind
 * it. It packs the rest, seven floats each, into a per-thread array that is reused across frames.
 * Each full batch, and the final partial one, goes to flushBuffer, which turns every stored line
 * into two vertices on the consumer.
 */
package com.telreno.DDBS.client.render;

import com.telreno.DDBS.client.visual.ClientBullet;
import com.telreno.DDBS.client.visual.ClientBulletManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BulletRenderer {

    /**
     * Each line holds start xyz, end xyz and the color bits, so a batch holds 1024 * 7 = 7168
     * floats.
     */
    private static final int MAX_LINES = 1024; 
    private static final int FLOATS_PER_LINE = 7; 
    private static final ThreadLocal<float[]> LINE_BUFFER = ThreadLocal.withInitial(() -> new float[MAX_LINES * FLOATS_PER_LINE]);

    public static void render(PoseStack poseStack, MultiBufferSource buffer) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Camera camera = mc.f_91063_.m_109153_();
        double camX = camera.m_90583_().f_82479_;
        double camY = camera.m_90583_().f_82480_;
        double camZ = camera.m_90583_().f_82481_;
        Vector3f lookVec = camera.m_253058_();
        double lookX = lookVec.x;
        double lookY = lookVec.y;
        double lookZ = lookVec.z;

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110504_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        float[] lineBuffer = LINE_BUFFER.get();
        int bufferIndex = 0;

        for (ClientBullet bullet : ClientBulletManager.getBullets()) {
            double cx = bullet.posX, cy = bullet.posY, cz = bullet.posZ;
            double dx = cx - camX, dy = cy - camY, dz = cz - camZ;
            double distSq = dx*dx + dy*dy + dz*dz;
            // Culls bullets beyond 256 blocks (compared squared, against 65536) and those within
            // 0.001 blocks of the camera, whose unit direction below would divide by zero.
            if (distSq > 256.0 * 256.0 || distSq < 1e-6) continue;

            // skip bullets behind the camera
            double invLen = 1.0 / Math.sqrt(distSq);
            // A negative dot product of the unit offset and the look vector means the angle
            // exceeds 90 degrees; a bullet exactly side-on, with a dot product of zero, is kept.
            if (dx * invLen * lookX + dy * invLen * lookY + dz * invLen * lookZ < 0) continue;

            // Subtracting the camera position in double before the cast keeps the float values
            // small.
            float sx = (float)(bullet.prevPosX - camX);
            float sy = (float)(bullet.prevPosY - camY);
            float sz = (float)(bullet.prevPosZ - camZ);
            float ex = (float)(cx - camX);
            float ey = (float)(cy - camY);
            float ez = (float)(cz - camZ);

            // When the next line would overrun the array, the stored lines are emitted and the
            // index restarts at zero; for example, the 1025th bullet finds the index at 7168.
            if (bufferIndex + FLOATS_PER_LINE > lineBuffer.length) {
                flushBuffer(consumer, matrix, normal, lineBuffer, bufferIndex);
                bufferIndex = 0;
            }

            lineBuffer[bufferIndex++] = sx;
            lineBuffer[bufferIndex++] = sy;
            lineBuffer[bufferIndex++] = sz;
            lineBuffer[bufferIndex++] = ex;
            lineBuffer[bufferIndex++] = ey;
            lineBuffer[bufferIndex++] = ez;
            // color bits are stored raw in the float slot
            lineBuffer[bufferIndex++] = Float.intBitsToFloat(bullet.color);
        }

        if (bufferIndex > 0) {
            flushBuffer(consumer, matrix, normal, lineBuffer, bufferIndex);
        }
    }

    /**
     * count is a number of floats, not of lines, so the loop steps by seven.
     */
    private static void flushBuffer(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float[] buffer, int count) {
        for (int i = 0; i < count; i += FLOATS_PER_LINE) {
            float x1 = buffer[i], y1 = buffer[i+1], z1 = buffer[i+2];
            float x2 = buffer[i+3], y2 = buffer[i+4], z2 = buffer[i+5];
            int color = Float.floatToRawIntBits(buffer[i+6]);
            // Only the low 24 bits of the color are used and alpha is fixed at 255; for example,
            // 0xFFAA33 gives r 255, g 170, b 51.
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            int a = 255;

            float dx = x2-x1, dy = y2-y1, dz = z2-z1;
            // The squared length goes into Mth.m_14193_ and its result scales the direction, which
            // both vertices then pass to m_252939_.
            float invLen = (float) Mth.m_14193_(dx*dx + dy*dy + dz*dz);
            float nx = dx * invLen;
            float ny = dy * invLen;
            float nz = dz * invLen;

            consumer.m_252986_(matrix, x1, y1, z1).m_6122_(r, g, b, a).m_252939_(normal, nx, ny, nz).m_5752_();
            consumer.m_252986_(matrix, x2, y2, z2).m_6122_(r, g, b, a).m_252939_(normal, nx, ny, nz).m_5752_();
        }
    }
}
