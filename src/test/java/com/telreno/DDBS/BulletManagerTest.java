/*
 * Exercises BulletManager.POOL in an ExampleSession level. A hit lands and splits by ap, a wall
 * stops a bullet, an explosive round leaves TNT, the owner is skipped, and a miss lasts 100 ticks.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.telreno.DDBS.client.visual.ClientBulletManager;
import com.telreno.DDBS.utils.BulletManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class BulletManagerTest {
    ExampleSession s;

    @BeforeAll
    static void load() throws Exception {
        ExampleSession.loadMods();
    }

    @BeforeEach
    void world() {
        s = new ExampleSession("RIFLE_556");
        s.target.m_6034_(0, 0, 10);
    }

    /** From eye height at z, 5 blocks a tick along +z. */
    void shoot(double z, float dmg, float ap, int hitType, int color) {
        BulletManager.POOL.shoot(0, 1.5, z, 0, 0, 100, s.player, dmg, ap, s.level, (byte) hitType, color);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) s.tick();
    }

    @Test
    void hitHurtsInTheTickItArrivesAndApPassesArmour() {
        s.target.armor = 10;
        shoot(0, 10, 0.5F, 0, 0);
        ticks(1);
        assertEquals(20, s.target.m_21223_());
        ticks(1);
        // In tick two the bullet reaches z 10. Its dmg of 10 with ap 0.5 splits into 5 normal and
        // 5 magic damage. Armour 10 lets 0.6 of the normal part through, so the target ends at 20
        // - 3 - 5 = 12.
        assertEquals(20 - 5 * 0.6F - 5, s.target.m_21223_(), 1e-4);
        assertEquals(0, BulletManager.POOL.getLiveCount());
        assertFalse(s.level.entities.stream().anyMatch(PrimedTnt.class::isInstance));
    }

    @Test
    void wallStopsTheBulletAndExplosiveRoundLeavesTnt() {
        s.level.blocks.add(new AABB(-2, 0, 5, 2, 3, 6));
        shoot(0, 10, 0, 1, 0);
        ticks(3);
        assertEquals(20, s.target.m_21223_());
        assertEquals(0, BulletManager.POOL.getLiveCount());
        Entity tnt = s.level.entities.stream().filter(PrimedTnt.class::isInstance).findFirst().orElseThrow();
        // The clip stops at the wall's near face at z 5, so the entity search ends there and the
        // TNT is placed at z 5.
        assertEquals(5, tnt.m_20182_().f_82481_, 1e-6);
    }

    @Test
    void shooterIsNeverHit() {
        shoot(-5, 10, 0, 0, 0);
        ticks(4);
        assertEquals(20, s.player.m_21223_());
        // The owner is left out of both the clip and the entity filter, so only the target takes
        // the full 10 of a round with ap 0.
        assertEquals(10, s.target.m_21223_());
    }

    @Test
    void missEndsAfter100TicksAndTheClientDropsItsTracer() {
        s.target.m_6034_(5, 0, 10);
        shoot(0, 10, 0, 0, 0xFF0000);
        ticks(99);
        assertEquals(1, BulletManager.POOL.getLiveCount());
        assertEquals(1, ClientBulletManager.getBullets().size());
        // The 100th miss brings age to MAX_AGE. The level's index sync then lists no bullet, so
        // the client drops the tracer as well.
        ticks(1);
        assertEquals(0, BulletManager.POOL.getLiveCount());
        assertEquals(0, ClientBulletManager.getBullets().size());
    }
}
