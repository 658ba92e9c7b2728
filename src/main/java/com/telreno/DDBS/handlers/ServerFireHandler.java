/*
 * Handles a fire request on the server for the gun in the inventory slot named by the packet. It
 * pops the last round from a magazine string list in the gun's tag, looks up that round's stats,
 * and launches one or more bullets through the bullet pool. If the fire mode does not use the
 * default ammo pool, each accessory in the "as" list that has both "Mag" and "Cal" is tried first.
 * The first one holding a round fires and ends the call. Otherwise the gun's own "Mag" list is
 * used, and its "ammo" value is rewritten to the list's remaining size.
 */
package com.telreno.DDBS.handlers;

import com.telreno.DDBS.data.AmmoConfig;
import com.telreno.DDBS.mixin.accessors.GunItemAccessor;
import com.telreno.DDBS.network.CustomHitScanPacket;
import com.telreno.DDBS.utils.AttachmentsAmmoHelper;
import com.telreno.DDBS.utils.BulletManager;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ServerFireHandler {

    public static void onFire(ServerPlayer player, CustomHitScanPacket packet) {
        // A negative slot index means there is no gun slot, so nothing is consumed.
        if (packet.slotIndex < 0) {
            return;
        }
        ItemStack gunStack = player.m_150109_().m_8020_(packet.slotIndex);
        // Only a GunItem passes, which the accessor cast below relies on.
        if (!(gunStack.m_41720_().m_5456_() instanceof GunItem)) {
            return;
        }
        CompoundTag gunTag = gunStack.m_41784_();
        GunItemAccessor accessor = (GunItemAccessor) gunStack.m_41720_().m_5456_();
        // Computed once and used by whichever magazine ends up firing.
        double inaccuracy = accessor.invokeAdjustInaccuracy(player, gunStack, packet.isAiming);

        // Tag type ids: 9 = list, 10 = compound, 8 = string
        if (!packet.fireMode.isUsingDefaultAmmoPool() && gunTag.m_128425_("as", 9)) {
            ListTag accessories = gunTag.m_128437_("as", 10);

            for (int j = 0; j < accessories.size(); j++) {
                CompoundTag accessory = accessories.m_128728_(j);

                if (accessory.m_128441_("Mag") && accessory.m_128441_("Cal")) {
                    ListTag mag = accessory.m_128437_("Mag", 8);

                    if (!mag.isEmpty()) {
                        // The last entry is the next round to fire
                        String bulletType = mag.m_128778_(mag.size() - 1);
                        mag.remove(mag.size() - 1);

                        // Writes the shortened list back into the accessory, the accessory back
                        // into the list, and the list back into the gun tag, then resyncs "ammox"
                        // from the accessories.
                        accessory.m_128365_("Mag", mag);
                        accessories.set(j, accessory);
                        gunTag.m_128365_("as", accessories);
                        AttachmentsAmmoHelper.syncAmmoxFromAccessories(gunStack);

                        // Uses the accessory's own "Cal", not the gun's.
                        AmmoConfig.AmmoData data = getAmmoData(accessory.m_128461_("Cal"), bulletType);

                        Vec3 startPos = packet.startPos;
                        Vec3 dir = packet.direction;

                        ThreadLocalRandom rand = ThreadLocalRandom.current();

                        final float v = data.v();
                        final int qty = data.qty();
                        // Spread is the per-axis Gaussian standard deviation. For example,
                        // inaccuracy 0.02 with dis 1.5 gives 0.03 of noise added to each direction
                        // component.
                        final double spread = inaccuracy * data.dis();
                        final float dmg = data.dmg();
                        final float ap = data.ap();
                        final byte hitType = data.hitType();
                        final int tracer = data.tracerColor();

                        // Each of the qty bullets gets independent noise. A qty of 0 uses up the
                        // round without launching anything.
                        for (int i = 0; i < qty; i++) {
                            double dx = dir.f_82479_ + rand.nextGaussian() * spread;
                            double dy = dir.f_82480_ + rand.nextGaussian() * spread;
                            double dz = dir.f_82481_ + rand.nextGaussian() * spread;

                            // Normalizing and then scaling by v gives every bullet speed v
                            // whatever the noise. The zero-length guard avoids dividing by zero
                            // and leaves a zero velocity.
                            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            if (len == 0.0D) len = 1.0D;

                            dx = dx / len * v;
                            dy = dy / len * v;
                            dz = dz / len * v;

                            BulletManager.POOL.shoot(
                                    startPos.f_82479_, startPos.f_82480_, startPos.f_82481_,
                                    dx, dy, dz,
                                    player, dmg, ap,
                                    player.m_9236_(),
                                    hitType,
                                    tracer
                            );
                        }
                        // Only one accessory fires per call, and the gun's own magazine is left
                        // untouched.
                        return;

                    } else {
                        // An empty accessory magazine sets its caliber's "ammox" entry to 0, and
                        // the loop moves on. If no accessory fires, the gun's own magazine is
                        // tried.
                        gunTag.m_128469_("ammox").m_128405_(accessory.m_128461_("Cal"), 0);
                    }
                }
            }
        }

        // Read before the key check. A missing "Mag" gives an empty list, so the branch below
        // writes 0 to "ammo".
        ListTag loadedBullets = gunTag.m_128437_("Mag", 8);

        if (!gunTag.m_128441_("Mag") || loadedBullets.isEmpty()) {
            // With no round to fire, "ammo" is set to the list size, which is 0 here.
            gunTag.m_128405_("ammo", loadedBullets.size());
            return;
        }

        String bulletType = loadedBullets.m_128778_(loadedBullets.size() - 1);
        loadedBullets.remove(loadedBullets.size() - 1);

        gunTag.m_128365_("Mag", loadedBullets);
        gunTag.m_128405_("ammo", loadedBullets.size());

        // Unknown caliber or round names go through getAmmoData's fallbacks instead of failing.
        AmmoConfig.AmmoData data = getAmmoData(gunTag.m_128461_("Cal"), bulletType);

        Vec3 startPos = packet.startPos;
        Vec3 dir = packet.direction;

        ThreadLocalRandom rand = ThreadLocalRandom.current();

        final float v = data.v();
        final int qty = data.qty();
        final double spread = inaccuracy * data.dis();
        final float dmg = data.dmg();
        final float ap = data.ap();
        final byte hitType = data.hitType();
        final int tracer = data.tracerColor();

        // Same bullet loop as the accessory path: noisy direction, normalized, scaled to v, one
        // shot per iteration.
        for (int i = 0; i < qty; i++) {
            double dx = dir.f_82479_ + rand.nextGaussian() * spread;
            double dy = dir.f_82480_ + rand.nextGaussian() * spread;
            double dz = dir.f_82481_ + rand.nextGaussian() * spread;

            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0.0D) len = 1.0D;

            dx = dx / len * v;
            dy = dy / len * v;
            dz = dz / len * v;

            BulletManager.POOL.shoot(
                    startPos.f_82479_, startPos.f_82480_, startPos.f_82481_,
                    dx, dy, dz,
                    player, dmg, ap,
                    player.m_9236_(),
                    hitType,
                    tracer
            );
        }
    }

    // Falls back to the built-in table, then to an all-zero entry
    private static AmmoConfig.AmmoData getAmmoData(String caliber, String bulletType) {
        AmmoConfig.AmmoData data = AmmoConfigHandler.getAmmoData(caliber, bulletType);

        if (data == null) {
            try {
                // Either name missing from its enum throws IllegalArgumentException, which is
                // caught to give the all-zero entry.
                AmmoConfig.Caliber caliberEnum = AmmoConfig.Caliber.valueOf(caliber);
                AmmoConfig.AmmoType ammoTypeEnum = AmmoConfig.AmmoType.valueOf(bulletType);
                Map<AmmoConfig.AmmoType, AmmoConfig.AmmoData> defaultAmmoMap = AmmoConfig.AMMUNITION.get(caliberEnum);

                // A built-in caliber with no default table leaves data null, and the return below
                // replaces that too.
                if (defaultAmmoMap != null) {
                    data = defaultAmmoMap.get(ammoTypeEnum);
                }
            } catch (IllegalArgumentException e) {
                data = new AmmoConfig.AmmoData(0,0,0,0,0,(byte) 0,0);
            }
        }

        // Never returns null, so onFire reads the fields without checks.
        return data != null ? data : new AmmoConfig.AmmoData(0,0,0,0,0,(byte) 0,0);
    }
}
