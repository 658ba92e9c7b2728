package com.telreno.DDBS.utils;

import com.telreno.DDBS.Dbug.TNTSpawner;
import com.telreno.DDBS.client.visual.ClientBullet;
import com.telreno.DDBS.compat.ValkyrienSkies;
import com.telreno.DDBS.network.LevelSyncRegistry;
import com.telreno.DDBS.network.NetworkHandler;
import com.telreno.DDBS.network.PacketSpawnVisualBullets;
import com.telreno.DDBS.network.PacketSyncBulletIndices;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * The server's bullets. Each moves once a tick exactly as its tracer does on the client, hits the nearest block or
 * living entity on its way, and ends there or after MAX_AGE ticks.
 */
public class BulletManager {
    /**
     * The only instance; DDBS ticks it at the end of every server tick.
     */
    public static final BulletManager POOL = new BulletManager();

    /**
     * Bullets are made up front so shooting does not allocate; an empty pool makes a new one, and
     * ended bullets return, so the pool can grow past 1024.
     */
    private static final int POOL_SIZE = 1024;
    /**
     * Counted only on ticks that hit nothing: at 20 ticks a second a bullet that never hits lasts
     * 5 seconds.
     */
    private static final int MAX_AGE = 100;

    private final Deque<ServerBullet> pool = new ArrayDeque<>(POOL_SIZE);
    private final List<ServerBullet> live = new ArrayList<>();
    // Visuals of the bullets shot since the last tick, sent in one batch at its end.
    private final List<PacketSpawnVisualBullets.BulletVisualData> pendingVisuals = new ArrayList<>();
    /**
     * Rises by one per shot and is never reset; clients match bullets by this index together with
     * the level index.
     */
    private int nextIndex;

    private BulletManager() {
        for (int i = 0; i < POOL_SIZE; i++) {
            pool.offerLast(new ServerBullet());
        }
    }

    public void shoot(double x, double y, double z, double vx, double vy, double vz, Player owner, float dmg, float ap,
                      Level level, byte hitType, int tracerColor) {
        ServerBullet bullet = pool.pollFirst();
        if (bullet == null) bullet = new ServerBullet();

        bullet.set(x, y, z, vx, vy, vz);
        bullet.index = nextIndex++;
        bullet.levelIndex = LevelSyncRegistry.getLevelIndex(level.m_46472_());
        bullet.color = tracerColor;
        bullet.owner = owner;
        bullet.level = level;
        bullet.dmg = dmg;
        bullet.ap = ap;
        bullet.hitType = hitType;
        bullet.age = 0;
        live.add(bullet);

        PacketSpawnVisualBullets.BulletVisualData visual = new PacketSpawnVisualBullets.BulletVisualData();
        visual.set(x, y, z, vx, vy, vz, bullet.levelIndex, bullet.index, tracerColor);
        // Queued rather than sent, so every shot of a tick goes out in one packet at the end of
        // the tick.
        pendingVisuals.add(visual);
    }

    /**
     * Steps every live bullet, then sends the new visuals, then sends the full list of survivors
     * for each level that lost a bullet.
     */
    public void tick() {
        Set<Integer> levelsWithEnded = new HashSet<>();
        // swap-remove the bullets that end this tick
        for (int i = live.size() - 1; i >= 0; i--) {
            ServerBullet bullet = live.get(i);
            if (bullet.step()) {
                live.set(i, live.get(live.size() - 1));
                live.remove(live.size() - 1);
                levelsWithEnded.add(bullet.levelIndex);
                // Cleared so a pooled bullet keeps no player or level reachable.
                bullet.owner = null;
                bullet.level = null;
                pool.offerLast(bullet);
            }
        }

        // Visuals go out before the index sync, so a bullet that ends in its first step is spawned
        // on the client and then dropped, not left behind.
        if (!pendingVisuals.isEmpty()) {
            // A copy is sent because the list is cleared straight after.
            NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new PacketSpawnVisualBullets(new ArrayList<>(pendingVisuals)));
            pendingVisuals.clear();
        }
        // Clients drop every bullet of the level that the list does not hold; the list stays mutable for the encoder.
        for (int levelIndex : levelsWithEnded) {
            List<Integer> indices = new ArrayList<>();
            for (ServerBullet bullet : live) {
                if (bullet.levelIndex == levelIndex) indices.add(bullet.index);
            }
            NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new PacketSyncBulletIndices(levelIndex, indices));
        }
    }

    public int getLiveCount() {
        return live.size();
    }

    /**
     * Extends the client bullet, so the server moves by the same simulate() as the tracer that is
     * drawn.
     */
    private static class ServerBullet extends ClientBullet {
        Player owner;
        Level level;
        float dmg, ap;
        byte hitType;
        int age;

        /**
         * Moves one tick and applies what it hits; true when the bullet ends.
         */
        boolean step() {
            Vec3 from = new Vec3(posX, posY, posZ);
            simulate();
            Vec3 to = new Vec3(posX, posY, posZ);

            ClipContext context = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner);
            // With ValkyrienSkies loaded, the clip also checks ship blocks.
            HitResult hit = ValkyrienSkies.isValkyrienSkiesLoaded()
                    ? ValkyrienSkies.clipWithShips(level, context)
                    : level.m_45547_(context);
            // Entities count only up to the block that was hit.
            Vec3 end = hit.m_6662_() == HitResult.Type.MISS ? to : hit.m_82450_();
            // The search box covers the segment, grown by 1 block each way; the shooter, dead
            // entities and non-living entities are skipped.
            EntityHitResult entityHit = ProjectileUtil.m_37304_(level, owner, from, end, new AABB(from, end).m_82400_(1.0),
                    e -> e instanceof LivingEntity && e.m_6084_() && e != owner);
            if (entityHit != null) {
                hurt((LivingEntity) entityHit.m_82443_());
                // The entity hit replaces the block hit, so an explosive round's TNT appears at
                // the entity.
                hit = entityHit;
            }

            // Only a miss ages the bullet; the 100th miss ends it.
            if (hit.m_6662_() == HitResult.Type.MISS) return ++age >= MAX_AGE;
            // Only hitType 1 leaves TNT; any other value just ends the bullet.
            if (hitType == 1) TNTSpawner.spawnActiveTNT(level, hit.m_82450_());
            return true;
        }

        /**
         * The share ap of dmg goes past armour as magic damage; the cooldown is cleared so every pellet counts.
         */
        private void hurt(LivingEntity target) {
            // Example: dmg 10 with ap 0.5 gives 5 armoured and 5 piercing. With ap 0 the magic hit
            // is skipped, and with ap 1 the owner's hit is skipped.
            float armoured = dmg * (1 - ap);
            float piercing = dmg * ap;
            if (armoured > 0) {
                target.f_19802_ = 0;
                target.m_6469_(level.m_269111_().m_269075_(owner), armoured);
            }
            if (piercing > 0) {
                // Cleared again, so the cooldown started by the armoured hit does not swallow the
                // piercing part.
                target.f_19802_ = 0;
                target.m_6469_(level.m_269111_().m_269425_(), piercing);
            }
        }
    }
}
