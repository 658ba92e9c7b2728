/*
 * Keeps ammunition stats in memory, keyed by caliber name and then ammo type name, read from a
 * JSON file and topped up with built-in defaults. loadConfig empties both maps and parses the
 * file. It then adds every built-in caliber and type the file lacks, and records entries whose
 * caliber or ammo name is not a built-in enum constant. It writes the merged table back when the
 * file was read or was missing. getAmmoData reads only the merged table, and cleanup empties both
 * maps.
 */
package com.telreno.DDBS.handlers;

import com.telreno.DDBS.data.AmmoConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmmoConfigHandler {

    private static final Path CONFIG_PATH = Paths.get("config/ammunition.json");
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The outer map is concurrent. During sync, each built-in caliber's inner map is replaced by a
     * HashMap copy.
     */
    private static final Map<String, Map<String, AmmoConfig.AmmoData>> loadedConfig = new ConcurrentHashMap<>();
    /**
     * Holds the part of loadedConfig whose caliber or ammo name is not built-in. It is rebuilt on
     * every load.
     */
    private static final Map<String, Map<String, AmmoConfig.AmmoData>> CUSTOM_ENTRIES = new ConcurrentHashMap<>();

    public static void loadConfig() {
        loadedConfig.clear();
        CUSTOM_ENTRIES.clear();

        // Stays true on a clean read, so the file is rewritten to include any defaults it lacked.
        boolean save = true;
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            Type type = new TypeToken<Map<String, Map<String, AmmoConfig.AmmoData>>>(){}.getType();
            Map<String, Map<String, AmmoConfig.AmmoData>> tempConfig = gson.fromJson(reader, type);
            // Gson returns null for an empty file. The map then stays empty and the sync supplies
            // every default.
            if (tempConfig != null) {
                loadedConfig.putAll(tempConfig);
            }
        } catch (IOException e) {
            // Only a missing file is written; one that cannot be opened is kept.
            save = e instanceof NoSuchFileException;
        }

        syncWithDefaultTable();
        registerCustomEntries();
        if (save) saveConfig();
    }

    // Fills in every built-in caliber/ammo type that the loaded file does not define
    private static void syncWithDefaultTable() {
        for (AmmoConfig.Caliber caliber : AmmoConfig.Caliber.values()) {
            String caliberKey = caliber.name();
            // Starts from the file's entries for this caliber so they take precedence. A caliber
            // absent from the file starts empty.
            Map<String, AmmoConfig.AmmoData> ammoMap = new HashMap<>(loadedConfig.getOrDefault(caliberKey, new HashMap<>()));

            Map<AmmoConfig.AmmoType, AmmoConfig.AmmoData> defaultAmmoMap = AmmoConfig.AMMUNITION.getOrDefault(caliber, Collections.emptyMap());

            for (AmmoConfig.AmmoType ammoType : AmmoConfig.AmmoType.values()) {
                String ammoKey = ammoType.name();
                // A key already present from the file is kept. If the built-in table has no entry
                // for this pair, get returns null and null is stored.
                if (!ammoMap.containsKey(ammoKey)) {
                    ammoMap.put(ammoKey, defaultAmmoMap.get(ammoType));
                }
            }

            loadedConfig.put(caliberKey, ammoMap);
        }
    }

    private static void registerCustomEntries() {
        loadedConfig.forEach((caliberKey, ammoMap) -> {
            boolean isCaliberCustom = isCustomCaliber(caliberKey);
            ammoMap.forEach((ammoKey, ammoData) -> {
                // Either unknown name marks the entry as custom, so an unknown caliber key makes
                // every ammo entry under it custom.
                if (isCaliberCustom || isCustomAmmoType(ammoKey)) {
                    CUSTOM_ENTRIES.computeIfAbsent(caliberKey, k -> new HashMap<>()).put(ammoKey, ammoData);
                }
            });
        });
    }

    private static boolean isCustomCaliber(String caliberKey) {
        try {
            // valueOf needs an exact, case-sensitive match with a constant name. A key differing
            // only in case counts as custom.
            AmmoConfig.Caliber.valueOf(caliberKey);
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    private static boolean isCustomAmmoType(String ammoKey) {
        try {
            AmmoConfig.AmmoType.valueOf(ammoKey);
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public static void saveConfig() {
        // Overwrites the whole file with the merged table. IOExceptions are discarded and the
        // in-memory table stays in use.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            gson.toJson(loadedConfig, writer);
        } catch (IOException e) {
        }
    }

    public static AmmoConfig.AmmoData getAmmoData(String caliberKey, String ammoKey) {
        Map<String, AmmoConfig.AmmoData> ammoMap = loadedConfig.get(caliberKey);
        // Returns null when either key is unknown. ServerFireHandler.getAmmoData falls back to the
        // built-in table from here.
        return ammoMap != null ? ammoMap.get(ammoKey) : null;
    }

    public static void cleanup() {
        loadedConfig.clear();
        CUSTOM_ENTRIES.clear();
    }
}
