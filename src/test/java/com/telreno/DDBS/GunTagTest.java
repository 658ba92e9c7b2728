/*
 * Checks how firing reads and changes the gun's tag. "Mag" lists the rounds and gives up its last
 * one, "ammo" holds the count left, and each round fires qty projectiles at speed v. An empty
 * magazine fires nothing, and a bad slot changes nothing. Accessory magazines under "as" feed
 * shots through per-caliber counts in "ammox", which the attachment events keep up to date.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.telreno.DDBS.network.CustomHitScanPacket;
import com.telreno.DDBS.network.NetworkHandler;
import com.telreno.DDBS.network.PacketSpawnVisualBullets;
import com.telreno.DDBS.utils.BulletManager;
import com.vicmatskiv.pointblank.event.AttachmentAddedEvent;
import com.vicmatskiv.pointblank.event.AttachmentRemovedEvent;
import com.vicmatskiv.pointblank.item.FireModeInstance;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class GunTagTest {
    ExampleSession s;
    CompoundTag tag;

    @BeforeAll
    static void load() throws Exception {
        ExampleSession.loadMods();
    }

    @BeforeEach
    void world() {
        s = new ExampleSession("SHOTGUN_12G", "AP", "TRACER");
        tag = s.gunStack.m_41784_();
    }

    void fire(boolean defaultPool, int slot) {
        // Sends the fire packet directly so a test can pick the slot and the fire mode's flag;
        // with false, the tests below see the shot drawn from an accessory magazine.
        NetworkHandler.CHANNEL.sendToServer(new CustomHitScanPacket(UUID.randomUUID(), new Vec3(0, 1.5, 0), new Vec3(0, 0, 1),
                new FireModeInstance(defaultPool), slot, false, 0));
    }

    static CompoundTag accessory(String caliber, String... rounds) {
        CompoundTag a = new CompoundTag();
        a.m_128365_("Cal", StringTag.m_129297_(caliber));
        ListTag mag = new ListTag();
        for (String r : rounds) mag.add(StringTag.m_129297_(r));
        a.m_128365_("Mag", mag);
        return a;
    }

    @Test
    void lastRoundLeavesAndFiresQtyProjectilesAtV() {
        // Ticking first sends any earlier pending visuals, so the last spawn packet after the next
        // tick holds only this shot.
        s.tick();
        s.fire();
        assertEquals(1, tag.m_128451_("ammo"));
        // 8 is the NBT string type. AP is what is left, so TRACER, the last round, was fired.
        assertEquals("AP", tag.m_128437_("Mag", 8).m_128778_(0));
        s.tick();
        PacketSpawnVisualBullets spawn = (PacketSpawnVisualBullets) NetworkHandler.CHANNEL.delivered.stream()
                .filter(PacketSpawnVisualBullets.class::isInstance).reduce((a, b) -> b).orElseThrow();
        assertEquals(8, spawn.bullets.size());
        for (PacketSpawnVisualBullets.BulletVisualData b : spawn.bullets) {
            // TRACER has qty 8 and v 400, so each projectile's speed is 400 whatever its spread
            // direction.
            assertEquals(400, Math.sqrt(b.velX * b.velX + b.velY * b.velY + b.velZ * b.velZ), 1e-3);
        }
    }

    @Test
    void emptyMagazineFiresNothing() {
        int live = BulletManager.POOL.getLiveCount();
        tag.m_128365_("Mag", new ListTag());
        tag.m_128405_("ammo", 5);
        s.fire();
        // An empty "Mag" resets "ammo" from 5 to 0, and no bullet is added.
        assertEquals(0, tag.m_128451_("ammo"));
        assertEquals(live, BulletManager.POOL.getLiveCount());
    }

    @Test
    void noSlotOrNoGunDoesNothing() {
        fire(true, -1);
        fire(true, 5);
        // Slot -1 and slot 5 hold no gun, so both rounds stay and "ammo" is never written.
        assertEquals(2, s.roundsLeft());
        assertFalse(tag.m_128441_("ammo"));
    }

    @Test
    void accessoryRoundsAndAmmoxFollowAttachments() {
        CompoundTag drum = accessory("PISTOL_9MM", "FMJ", "HP");
        ListTag as = new ListTag();
        as.add(drum);
        tag.m_128365_("as", as);
        MinecraftForge.EVENT_BUS.post(new AttachmentAddedEvent(s.gunStack));
        // The added event counts the drum's two rounds under its caliber.
        assertEquals(2, tag.m_128469_("ammox").m_128451_("PISTOL_9MM"));

        fire(false, 0);
        assertEquals(1, tag.m_128469_("ammox").m_128451_("PISTOL_9MM"));
        // The shot took HP, the drum's last round, and the gun's own two rounds are untouched.
        assertEquals("FMJ", drum.m_128437_("Mag", 8).m_128778_(0));
        assertEquals(2, s.roundsLeft());

        tag.m_128365_("as", new ListTag());
        MinecraftForge.EVENT_BUS.post(new AttachmentRemovedEvent(s.gunStack));
        assertFalse(tag.m_128441_("ammox"));
    }

    @Test
    void emptyAccessoryPutsZeroAndTheGunsMagazineFires() {
        ListTag as = new ListTag();
        as.add(accessory("RIFLE_556"));
        tag.m_128365_("as", as);
        CompoundTag ammox = new CompoundTag();
        ammox.m_128405_("RIFLE_556", 7);
        tag.m_128365_("ammox", ammox);
        fire(false, 0);
        // The accessory holds no rounds, so its count of 7 is corrected to 0 and the gun's
        // magazine supplies the round.
        assertEquals(0, ammox.m_128451_("RIFLE_556"));
        assertEquals(1, s.roundsLeft());
    }
}
