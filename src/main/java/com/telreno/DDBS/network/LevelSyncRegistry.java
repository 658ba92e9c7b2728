/*
 * Gives each dimension key a small integer index so bullet packets can name a level by number. On
 * the server, `getLevelIndex` assigns indices and broadcasts new ones with
 * `PacketRegisterLevelIndex`. On the client, `registerFromNetwork` fills the same tables. Every
 * public method is synchronized on the class, so lookups and updates don't interleave.
 */
package com.telreno.DDBS.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;

public class LevelSyncRegistry {

    private static final Map<ResourceKey<Level>, Integer> levelToIndex = new HashMap<>();
    private static final List<ResourceKey<Level>> indexToLevel = new ArrayList<>();
    private static final Set<ResourceKey<Level>> sentToClients = new HashSet<>();

    public static synchronized int getLevelIndex(ResourceKey<Level> levelKey) {
        // A new key gets the current list size. For example, the third distinct key gets index 2.
        int index = levelToIndex.computeIfAbsent(levelKey, key -> {
            int newIndex = indexToLevel.size();
            if (newIndex >= Integer.MAX_VALUE) {
                throw new RuntimeException("Too many dimensions for bullet sync.");
            }
            indexToLevel.add(key);
            return newIndex;
        });

        // Each key is announced once, again after a player joins, and only off the client.
        if (!sentToClients.contains(levelKey) && isServerSide()) {
            sentToClients.add(levelKey);
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.ALL.noArg(),
                    new PacketRegisterLevelIndex(index, levelKey)
            );
        }

        return index;
    }

    @SubscribeEvent
    public static synchronized void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // After this, each key is broadcast again to all players on its next lookup, which covers
        // the player who just joined.
        sentToClients.clear();
    }

    public static synchronized ResourceKey<Level> getLevelKey(int index) {
        // Out-of-range indices fall back to `Level.f_46428_`. Slots padded by
        // `registerFromNetwork` are in range but still return null.
        return (index >= 0 && index < indexToLevel.size())
                ? indexToLevel.get(index)
                : Level.f_46428_;
    }

    public static synchronized void registerFromNetwork(int index, ResourceKey<Level> key) {
        // Pads with nulls so indices can arrive out of order. For example, index 3 on an empty
        // list adds four nulls and then sets slot 3.
        while (indexToLevel.size() <= index) {
            indexToLevel.add(null);
        }
        indexToLevel.set(index, key);
        // Filling the reverse map too means a client-side `getLevelIndex` finds the server's index
        // and sends nothing.
        levelToIndex.put(key, index);
    }

    private static boolean isServerSide() {
        return !FMLEnvironment.dist.isClient();
    }
}
