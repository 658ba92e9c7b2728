/*
 * Adds "valkyrienskies" to the mod list before mods load, so a bullet's block clip goes through
 * the ship-aware raycast. Exactly one call is counted, the wall at z 5 ends the bullet, and the
 * target behind it at z 10 keeps 20.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.telreno.DDBS.utils.BulletManager;

import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.valkyrienskies.mod.common.world.RaycastUtilsKt;

import standin.ExampleSession;

class ValkyrienSkiesTest {
    @Test
    void blockClipGoesThroughShipsWhenLoaded() throws Exception {
        ModList.get().mods.add("valkyrienskies");
        ExampleSession.loadMods();
        ExampleSession s = new ExampleSession("RIFLE_556");
        s.target.m_6034_(0, 0, 10);
        s.level.blocks.add(new AABB(-2, 0, 5, 2, 3, 6));
        BulletManager.POOL.shoot(0, 1.5, 0, 0, 0, 100, s.player, 10, 0, s.level, (byte) 0, 0);
        s.tick();
        assertEquals(1, RaycastUtilsKt.clips);
        assertEquals(0, BulletManager.POOL.getLiveCount());
        assertEquals(20, s.target.m_21223_());
    }
}
