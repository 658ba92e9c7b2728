/*
 * Feeds spawn and sync data straight to ClientBulletManager. Only a coloured bullet of the
 * client's current level is kept, and a repeated index moves the existing bullet. Session ticks
 * advance each bullet. A sync drops bullets it does not list or that belong to a level the client
 * has left. Each tick draws one segment per bullet ahead of the viewer and within 256 blocks.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.telreno.DDBS.client.visual.ClientBullet;
import com.telreno.DDBS.client.visual.ClientBulletManager;
import com.telreno.DDBS.network.LevelSyncRegistry;
import com.telreno.DDBS.network.PacketSpawnVisualBullets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class ClientTracersTest {
    static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    ExampleSession s;
    int overworld;

    @BeforeAll
    static void load() throws Exception {
        ExampleSession.loadMods();
        LevelSyncRegistry.registerFromNetwork(5, NETHER);
    }

    @BeforeEach
    void world() {
        s = new ExampleSession("RIFLE_556");
        overworld = LevelSyncRegistry.getLevelIndex(Level.f_46428_);
        // An empty overworld sync drops every overworld bullet, so each test starts with none.
        ClientBulletManager.sync(overworld, new ArrayList<>());
    }

    /** At eye height and z, 1 block a tick along +z. */
    static void spawn(int index, int levelIndex, double z, int color) {
        PacketSpawnVisualBullets.BulletVisualData d = new PacketSpawnVisualBullets.BulletVisualData();
        d.set(0, 1.53, z, 0, 0, 20, levelIndex, index, color);
        ClientBulletManager.spawnVisualBullet(d);
    }

    @Test
    void colouredSpawnOfThisLevelAddsABulletThatTheTickMoves() {
        spawn(1, overworld, 5, 0xFF0000);
        spawn(2, overworld, 5, 0);
        spawn(3, 5, 5, 0xFF0000);
        List<ClientBullet> bullets = ClientBulletManager.getBullets();
        // Only index 1 stays: index 2 has colour 0, and index 3 belongs to level 5 while the
        // client is in the overworld.
        assertEquals(1, bullets.size());
        s.tick();
        assertEquals(6, bullets.get(0).posZ, 1e-9);
        spawn(1, overworld, 8, 0x00FF00);
        assertEquals(1, bullets.size());
        // Sending index 1 again replaces its position, from z 6 to z 8, rather than adding a
        // bullet.
        assertEquals(8, bullets.get(0).posZ, 1e-9);
    }

    @Test
    void syncDropsUnlistedBulletsAndThoseOfALevelLeft() {
        spawn(1, overworld, 5, 1);
        spawn(2, overworld, 5, 1);
        spawn(3, overworld, 5, 1);
        ClientBulletManager.sync(overworld, new ArrayList<>(List.of(2, 3)));
        // Index 1 is dropped, and the order 3, 2 matches the last entry filling its slot.
        assertEquals(List.of(3, 2), ClientBulletManager.getBullets().stream().map(b -> b.index).toList());
        Minecraft.m_91087_().f_91073_ = new ClientLevel(NETHER);
        spawn(2, 5, 5, 1);
        ClientBulletManager.sync(5, new ArrayList<>(List.of(2)));
        // Only the nether bullet is left, so the overworld ones went when the client changed
        // level.
        assertEquals(1, ClientBulletManager.getBullets().size());
        ClientBulletManager.sync(5, new ArrayList<>());
        assertEquals(0, ClientBulletManager.getBullets().size());
    }

    @Test
    void drawsOneColouredSegmentPerBulletAheadWithin256Blocks() {
        spawn(1, overworld, 10, 0xFF3020);
        spawn(2, overworld, -10, 0xFF3020);
        spawn(3, overworld, 300, 0xFF3020);
        s.buffers.drawn.clear();
        s.tick();
        // The bullet at z -10 is behind the viewer and the one at z 300 is past 256 blocks, so two
        // of the three are drawn.
        assertEquals(2, s.buffers.drawn.size());
        // Each vertex holds x, y, z, then red, green, blue and alpha; 0xFF3020 gives 255, 48, 32
        // with full alpha.
        assertArrayEquals(new float[] {0, 0, 10, 255, 48, 32, 255}, s.buffers.drawn.get(0), 1e-4F);
        assertEquals(11, s.buffers.drawn.get(1)[2], 1e-4);
    }
}
