/*
 * Checks the RequestHitscanFire mixin. A hitscan gun's trigger reaches this mod's server, which
 * takes a round and fires without the library request counted by GunItem.requestsSent. A gun with
 * a compatible projectile keeps that request and sends nothing on the channel. A hitscan hit
 * launches no effect.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.telreno.DDBS.network.NetworkHandler;
import com.telreno.DDBS.utils.BulletManager;
import com.vicmatskiv.pointblank.client.effect.EffectLauncher;
import com.vicmatskiv.pointblank.item.AmmoItem;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class FireRequestTest {
    @BeforeAll
    static void load() throws Exception {
        ExampleSession.loadMods();
    }

    @Test
    void hitscanTriggerMakesTheServerTakeARoundAndFire() {
        ExampleSession s = new ExampleSession("SHOTGUN_12G", "FMJ");
        // The pool and counters are static and outlive each test, so the checks compare against
        // values taken first.
        int own = GunItem.requestsSent, live = BulletManager.POOL.getLiveCount();
        s.fire();
        assertEquals(0, s.roundsLeft());
        // SHOTGUN_12G FMJ has qty 8, so one round adds 8 bullets.
        assertEquals(live + 8, BulletManager.POOL.getLiveCount());
        assertEquals(own, GunItem.requestsSent);
    }

    @Test
    void projectileGunIsLeftToPointBlank() {
        ExampleSession s = new ExampleSession("RIFLE_556", "FMJ");
        GunItem gun = new GunItem(0, new AmmoItem());
        ItemStack stack = new ItemStack(gun);
        s.player.m_150109_().m_6836_(0, stack);
        int own = GunItem.requestsSent, sent = NetworkHandler.CHANNEL.delivered.size();
        gun.requestFireFromServer(s.state, s.player, stack, null);
        assertEquals(own + 1, GunItem.requestsSent);
        assertEquals(sent, NetworkHandler.CHANNEL.delivered.size());
    }

    @Test
    void hitscanHitLaunchesNoEffect() {
        EffectLauncher launcher = new EffectLauncher();
        launcher.onHitScanTargetAcquired(null, null, ItemStack.EMPTY, null);
        assertEquals(0, launcher.launched);
    }
}
