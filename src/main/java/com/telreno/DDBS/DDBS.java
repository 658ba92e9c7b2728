/*
 * Forge builds this class once. Its constructor registers the network channel and puts three
 * classes on the Forge event bus, and from then on the static handlers here drive the server side.
 * Each server start reloads the ammunition config, each stop clears it, and each tick advances the
 * one shared bullet pool, BulletManager.POOL.
 */
package com.telreno.DDBS;

import com.telreno.DDBS.handlers.AmmoConfigHandler;
import com.telreno.DDBS.network.LevelSyncRegistry;
import com.telreno.DDBS.network.NetworkHandler;
import com.telreno.DDBS.utils.AttachmentsAmmoHelper;
import com.telreno.DDBS.utils.BulletManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The class Forge constructs: opens the channel and hooks the server's start, stop and ticks.
 */
@Mod("ddbs")
public class DDBS {

    public DDBS() {
        // The channel is registered in the constructor, before any server can start, because
        // bullet ticks send packets through it.
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(AttachmentsAmmoHelper.class);
        MinecraftForge.EVENT_BUS.register(LevelSyncRegistry.class);
        MinecraftForge.EVENT_BUS.register(DDBS.class);
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        AmmoConfigHandler.loadConfig();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        AmmoConfigHandler.cleanup();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Bullets move once per server tick, at the end phase only.
        if (event.phase == TickEvent.Phase.END) {
            BulletManager.POOL.tick();
        }
    }
}
