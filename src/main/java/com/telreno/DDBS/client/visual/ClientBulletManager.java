/*
 * Keeps the client's visual bullets, keyed by the server's bullet index, for the renderer and the
 * tick handler. spawnVisualBullet adds or resets bullets from packet data, tick advances them all,
 * and sync drops those the server no longer lists. indexToListPos maps each live bullet's index to
 * its slot in bulletList, and every add or removal updates both together. Two pools recycle packet
 * visual records and ClientBullet objects.
 */
package com.telreno.DDBS.client.visual;

import com.telreno.DDBS.network.LevelSyncRegistry;
import com.telreno.DDBS.network.PacketSpawnVisualBullets;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class ClientBulletManager {

    private static final List<ClientBullet> bulletList = new ArrayList<>();
    private static final Int2IntMap indexToListPos = new Int2IntOpenHashMap();

    /**
     * 40,000 visual records are made up front, and a quarter of that, 10,000, ClientBullet
     * objects.
     */
    private static final int CLIENT_VISUAL_POOL_SIZE = 40_000;
    private static final Deque<PacketSpawnVisualBullets.BulletVisualData> visualPool = new ArrayDeque<>(CLIENT_VISUAL_POOL_SIZE);
    private static final Deque<ClientBullet> bulletPool = new ArrayDeque<>(CLIENT_VISUAL_POOL_SIZE);

    static {
        for (int i = 0; i < CLIENT_VISUAL_POOL_SIZE; i++) {
            visualPool.offerLast(new PacketSpawnVisualBullets.BulletVisualData());
        }
        for (int i = 0; i < CLIENT_VISUAL_POOL_SIZE / 4; i++) {
            bulletPool.offerLast(new ClientBullet());
        }
    }

    public static PacketSpawnVisualBullets.BulletVisualData getPooledVisual() {
        // Returns null once the pool is empty, as ArrayDeque.pollFirst does; records handed back
        // are added without any cap.
        return visualPool.pollFirst();
    }

    public static void returnVisual(PacketSpawnVisualBullets.BulletVisualData visual) {
        visualPool.offerLast(visual);
    }

    private static ClientBullet getPooledBullet() {
        return bulletPool.pollFirst();
    }

    private static void returnBullet(ClientBullet bullet) {
        bulletPool.offerLast(bullet);
    }

    public static void spawnVisualBullet(PacketSpawnVisualBullets.BulletVisualData data) {
        // A zero tracer color means nothing is shown, and data for a level other than the client's
        // current one is ignored.
        if (data.tracerColor == 0) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        if (!level.m_46472_().equals(LevelSyncRegistry.getLevelKey(data.levelIndex))) return;

        int idx = data.bulletIndex;
        if (!indexToListPos.containsKey(idx)) {
            ClientBullet bullet = getPooledBullet();
            // An empty pool falls back to a new object, which sync later hands to the pool, so the
            // pool can grow past 10,000.
            if (bullet == null) bullet = new ClientBullet();

            bullet.index = idx;
            bullet.levelIndex = data.levelIndex;
            bullet.color = data.tracerColor;

            bullet.set(data.posX, data.posY, data.posZ, data.velX, data.velY, data.velZ);

            indexToListPos.put(idx, bulletList.size());
            bulletList.add(bullet);
        } else {
            // A known index keeps its slot, and set restarts its trail from the new position.
            int pos = indexToListPos.get(idx);
            ClientBullet bullet = bulletList.get(pos);
            bullet.set(data.posX, data.posY, data.posZ, data.velX, data.velY, data.velZ);
            bullet.levelIndex = data.levelIndex;
            bullet.color = data.tracerColor;
        }
    }

	/**
	 * Removes every bullet of this level whose index is absent from the server's list, and those
	 * left from levels the client was in before.
	 */
	public static void sync(int levelIndex, List<Integer> indices) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        if (LevelSyncRegistry.getLevelIndex(level.m_46472_()) != levelIndex) return;
        IntOpenHashSet set = new IntOpenHashSet(indices);

        // swap-remove bullets of this level that the server no longer lists, and any of another level
        for (int i = bulletList.size() - 1; i >= 0; i--) {
            ClientBullet bullet = bulletList.get(i);
            if (bullet.levelIndex != levelIndex || !set.contains(bullet.index)) {
                int lastPos = bulletList.size() - 1;
                ClientBullet lastBullet = bulletList.get(lastPos);

                Collections.swap(bulletList, i, lastPos);
                // The map update comes before the removal, so when i is the last slot the bullet
                // first maps to itself and then loses its entry, leaving nothing stale.
                indexToListPos.put(lastBullet.index, i);

                bulletList.remove(lastPos);
                indexToListPos.remove(bullet.index);

                returnBullet(bullet);
            }
        }
    }


    public static List<ClientBullet> getBullets() {
        return bulletList;
    }

    public static void tick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        for (ClientBullet bullet : bulletList) {
            bullet.simulate();
        }
    }
}
