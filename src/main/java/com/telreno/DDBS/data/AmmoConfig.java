package com.telreno.DDBS.data;

import java.util.EnumMap;
import java.util.Map;

/**
 * The built-in ammunition table. Constant names are the keys of config/ammunition.json and the strings a gun's
 * tag holds ("Cal" for the caliber, the entries of "Mag" for the rounds).
 */
public class AmmoConfig {

    /**
     * Names are stored as strings in the JSON and in gun tags, so renaming a constant stops old
     * configs and guns from matching it.
     */
    public enum Caliber { PISTOL_9MM, RIFLE_556, RIFLE_762, SHOTGUN_12G }

    public enum AmmoType { FMJ, AP, HP, TRACER }

    /**
     * v: muzzle speed in blocks per second; qty: projectiles per round; dis: factor on the gun's inaccuracy;
     * dmg: damage per projectile; ap: share of dmg, 0 to 1, that armour does not stop; hitType: 0 plain,
     * 1 explosive; tracerColor: 0xRRGGBB, 0 for none.
     */
    public record AmmoData(float v, int qty, float dis, float dmg, float ap, byte hitType, int tracerColor) {}

    /**
     * Every caliber holds all four ammo types, because put always fills FMJ, AP, HP and TRACER.
     */
    public static final Map<Caliber, Map<AmmoType, AmmoData>> AMMUNITION = new EnumMap<>(Caliber.class);

    private static final int TRACER_RED = 0xFF3020;

    static {
        put(Caliber.PISTOL_9MM,
                new AmmoData(360, 1, 1, 5, 0.2F, (byte) 0, 0),
                new AmmoData(360, 1, 1, 4, 0.6F, (byte) 0, 0),
                new AmmoData(360, 1, 1, 6.5F, 0, (byte) 0, 0),
                new AmmoData(360, 1, 1, 5, 0.2F, (byte) 0, TRACER_RED));
        put(Caliber.RIFLE_556,
                new AmmoData(940, 1, 1, 8, 0.3F, (byte) 0, 0),
                new AmmoData(940, 1, 1, 6.5F, 0.75F, (byte) 0, 0),
                new AmmoData(940, 1, 1, 10, 0, (byte) 0, 0),
                new AmmoData(940, 1, 1, 8, 0.3F, (byte) 0, TRACER_RED));
        put(Caliber.RIFLE_762,
                new AmmoData(840, 1, 1, 11, 0.35F, (byte) 0, 0),
                new AmmoData(840, 1, 1, 9, 0.8F, (byte) 0, 0),
                new AmmoData(840, 1, 1, 14, 0, (byte) 0, 0),
                new AmmoData(840, 1, 1, 11, 0.35F, (byte) 0, TRACER_RED));
        // Shotgun FMJ, HP and TRACER fire 8 pellets with 4 times the spread, and dmg counts per
        // pellet, so FMJ deals 8 × 3 = 24 against the AP slug's single 16.
        put(Caliber.SHOTGUN_12G,
                new AmmoData(400, 8, 4, 3, 0.1F, (byte) 0, 0),
                new AmmoData(400, 1, 1, 16, 0.6F, (byte) 0, 0),
                new AmmoData(400, 8, 4, 4, 0, (byte) 0, 0),
                new AmmoData(400, 8, 4, 3, 0.1F, (byte) 0, TRACER_RED));
    }

    /**
     * Arguments are positional in the order FMJ, AP, HP, TRACER; swapping two silently gives one
     * type the other's numbers.
     */
    private static void put(Caliber caliber, AmmoData fmj, AmmoData ap, AmmoData hp, AmmoData tracer) {
        Map<AmmoType, AmmoData> ammo = new EnumMap<>(AmmoType.class);
        ammo.put(AmmoType.FMJ, fmj);
        ammo.put(AmmoType.AP, ap);
        ammo.put(AmmoType.HP, hp);
        ammo.put(AmmoType.TRACER, tracer);
        AMMUNITION.put(caliber, ammo);
    }
}
