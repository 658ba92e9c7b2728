/*
 * Checks AmmoConfigHandler against config/ammunition.json. With no file, it writes every built-in
 * caliber and type. A file's own entries keep their values, unknown calibers stay, and missing
 * built-ins are filled in. A round or caliber it cannot find uses up the round but fires nothing.
 * Each test starts with the file deleted, so only a file the test writes itself is read.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.telreno.DDBS.data.AmmoConfig;
import com.telreno.DDBS.handlers.AmmoConfigHandler;
import com.telreno.DDBS.utils.BulletManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.nbt.StringTag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class AmmoConfigTest {
    static final Path FILE = Path.of("config/ammunition.json");

    @BeforeEach
    void noFile() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.deleteIfExists(FILE);
    }

    static Map<?, ?> read() throws Exception {
        // Gson turns each nested JSON object into a Map, and the casts on caliber entries rely on
        // that.
        return new Gson().fromJson(Files.readString(FILE), Map.class);
    }

    @Test
    void loadingWithoutFileWritesEveryCaliberAndType() throws Exception {
        AmmoConfigHandler.loadConfig();
        Map<?, ?> file = read();
        for (AmmoConfig.Caliber c : AmmoConfig.Caliber.values()) {
            for (AmmoConfig.AmmoType t : AmmoConfig.AmmoType.values()) {
                assertNotNull(((Map<?, ?>) file.get(c.name())).get(t.name()), c + " " + t);
            }
        }
    }

    @Test
    void ownEntriesStayAndTheRestIsFilledIn() throws Exception {
        Files.writeString(FILE, "{\"PISTOL_9MM\": {\"FMJ\": {\"v\": 100, \"qty\": 2, \"dis\": 1, \"dmg\": 99, \"ap\": 0, \"hitType\": 1, \"tracerColor\": 0}},"
                + " \"ROCKET\": {\"HE\": {\"v\": 50, \"qty\": 1, \"dis\": 0, \"dmg\": 40, \"ap\": 0, \"hitType\": 1, \"tracerColor\": 255}}}");
        AmmoConfigHandler.loadConfig();
        assertEquals(99, AmmoConfigHandler.getAmmoData("PISTOL_9MM", "FMJ").dmg());
        assertEquals(40, AmmoConfigHandler.getAmmoData("ROCKET", "HE").dmg());
        // PISTOL_9MM AP is missing from the file, so the built-in record comes back; record
        // equality compares every component.
        assertEquals(AmmoConfig.AMMUNITION.get(AmmoConfig.Caliber.PISTOL_9MM).get(AmmoConfig.AmmoType.AP),
                AmmoConfigHandler.getAmmoData("PISTOL_9MM", "AP"));
        Map<?, ?> file = read();
        assertTrue(file.containsKey("ROCKET") && file.containsKey("RIFLE_762"));
    }

    @Test
    void unknownCaliberOrTypeLeavesTheMagazineButFiresNothing() throws Exception {
        ExampleSession.loadMods();
        ExampleSession s = new ExampleSession("RIFLE_556", "FMJ", "NOPE");
        // Rounds leave from the end of "Mag", so this shot takes "NOPE", an unknown type, and the
        // count drops from 2 to 1.
        s.fire();
        assertEquals(1, s.roundsLeft());
        // With the caliber now unknown, the last round, FMJ, is also used up without firing.
        s.gunStack.m_41784_().m_128365_("Cal", StringTag.m_129297_("LASER"));
        s.fire();
        assertEquals(0, s.roundsLeft());
        assertEquals(0, BulletManager.POOL.getLiveCount());
    }
}
