/*
 * Batches bullet visuals sent to the client. Each bullet is encoded as position, velocity, level
 * index, bullet index and tracer colour, preceded by a count. `decode` fills objects taken from
 * `ClientBulletManager`'s pool. `handle` spawns each bullet on the main thread and then returns
 * its object to that pool.
 */
package com.telreno.DDBS.network;

import com.telreno.DDBS.client.visual.ClientBulletManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSpawnVisualBullets {
    public final List<BulletVisualData> bullets;

    public PacketSpawnVisualBullets(List<BulletVisualData> bullets) {
        this.bullets = bullets;
    }

    public static void encode(PacketSpawnVisualBullets msg, FriendlyByteBuf buf) {
        // The count tells `decode` how many records follow. An empty list writes only this count.
        buf.m_130130_(msg.bullets.size());
        for (BulletVisualData b : msg.bullets) {
            buf.writeDouble(b.posX);
            buf.writeDouble(b.posY);
            buf.writeDouble(b.posZ);
            buf.writeDouble(b.velX);
            buf.writeDouble(b.velY);
            buf.writeDouble(b.velZ);
            buf.m_130130_(b.levelIndex);
            buf.m_130130_(b.bulletIndex);
            buf.writeInt(b.tracerColor);
        }
    }

    public static PacketSpawnVisualBullets decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<BulletVisualData> bullets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double posX = buf.readDouble();
            double posY = buf.readDouble();
            double posZ = buf.readDouble();
            double velX = buf.readDouble();
            double velY = buf.readDouble();
            double velZ = buf.readDouble();
            int levelIndex = buf.m_130242_();
            int bulletIndex = buf.m_130242_();
            int tracerColor = buf.readInt();

            // When the pool has nothing to give, a new object is created. Either way, `set`
            // overwrites every field, so no values from an earlier use remain.
            BulletVisualData visual = ClientBulletManager.getPooledVisual();
            if (visual == null) {
                visual = new BulletVisualData();
            }
            // The argument order must match the read order above. Swapping two doubles would
            // silently mix up axes.
            visual.set(posX, posY, posZ, velX, velY, velZ, levelIndex, bulletIndex, tracerColor);
            bullets.add(visual);
        }
        return new PacketSpawnVisualBullets(bullets);
    }

    public static void handle(PacketSpawnVisualBullets msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Each object goes back to the pool right after spawning, so a later `decode` may
            // overwrite it through `set`.
            for (BulletVisualData b : msg.bullets) {
                ClientBulletManager.spawnVisualBullet(b);
                ClientBulletManager.returnVisual(b);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Mutable holder reused through the pool. `set` replaces all nine fields at once.
     */
    public static class BulletVisualData {
        public double posX, posY, posZ;
        public double velX, velY, velZ;
        public int levelIndex;
        public int bulletIndex;

        /**
         * Written and read as a full four-byte int, not a variable-length one.
         */
        public int tracerColor;

        public void set(double posX, double posY, double posZ, double velX, double velY, double velZ, int levelIndex, int bulletIndex, int tracerColor) {
            this.posX = posX;
            this.posY = posY;
            this.posZ = posZ;
            this.velX = velX;
            this.velY = velY;
            this.velZ = velZ;
            this.levelIndex = levelIndex;
            this.bulletIndex = bulletIndex;
            this.tracerColor = tracerColor;
        }
    }

}
