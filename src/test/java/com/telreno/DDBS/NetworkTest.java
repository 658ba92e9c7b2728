/*
 * Runs as a dedicated server. The client bullet list gets no tick handler, and every message comes
 * back through CHANNEL with its fields unchanged. PacketSyncBulletIndices returns a short list in
 * order and a long one sorted. LevelSyncRegistry announces each level once per login and maps an
 * unknown index to the overworld.
 */
package com.telreno.DDBS;

import static org.junit.jupiter.api.Assertions.*;

import com.telreno.DDBS.client.visual.ClientBulletManager;
import com.telreno.DDBS.network.*;
import com.vicmatskiv.pointblank.item.FireModeInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ExampleSession;

class NetworkTest {
    @BeforeAll
    static void dedicatedServer() throws Exception {
        // Set before loading mods so that registration sees the dedicated server.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ExampleSession.loadMods();
    }

    @Test
    void dedicatedServerRegistersNoClientEvents() {
        ExampleSession s = new ExampleSession("RIFLE_556");
        PacketSpawnVisualBullets.BulletVisualData v = new PacketSpawnVisualBullets.BulletVisualData();
        v.set(0, 0, 5, 0, 0, 20, -1, 1, 1);
        ClientBulletManager.spawnVisualBullet(v);
        s.tick();
        // The bullet is stored, but no client tick moves it, so at 1 block a tick it stays at z 5
        // rather than 6.
        assertEquals(5, ClientBulletManager.getBullets().get(0).posZ);
    }

    @SuppressWarnings("unchecked")
    static <T> T loop(T message) {
        int at = NetworkHandler.CHANNEL.delivered.size();
        NetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), message);
        // delivered grows by one per send, so the size read before sending is the index of this
        // message's copy.
        return (T) NetworkHandler.CHANNEL.delivered.get(at);
    }

    @Test
    void messagesSurviveTheChannelUnchanged() {
        UUID id = UUID.randomUUID();
        FireModeInstance mode = new FireModeInstance(false);
        CustomHitScanPacket shot = loop(new CustomHitScanPacket(id, new Vec3(1, 2, 3), new Vec3(0, -0.5, 1), mode, 4, true, 99));
        // The seed is compared as 99L because the boxed requestSeed is a Long, and Long.equals
        // never matches an Integer.
        assertEquals(List.of(id, 1.0, 2.0, 3.0, 0.0, -0.5, 1.0, mode, 4, true, 99L), List.of(shot.stateId, shot.startPos.f_82479_,
                shot.startPos.f_82480_, shot.startPos.f_82481_, shot.direction.f_82479_, shot.direction.f_82480_,
                shot.direction.f_82481_, shot.fireMode, shot.slotIndex, shot.isAiming, shot.requestSeed));

        PacketRegisterLevelIndex level = loop(new PacketRegisterLevelIndex(300, Level.f_46428_));
        assertEquals(300, level.index);
        assertEquals(Level.f_46428_, level.level);

        PacketSpawnVisualBullets.BulletVisualData v = new PacketSpawnVisualBullets.BulletVisualData();
        // The values cover a negative velocity, a large one, an index above 65535 and all 24
        // colour bits.
        v.set(1, 2, 3, -4, 5, 6e3, 2, 70000, 0xABCDEF);
        v = loop(new PacketSpawnVisualBullets(List.of(v))).bullets.get(0);
        assertEquals(List.of(1.0, 2.0, 3.0, -4.0, 5.0, 6e3, 2, 70000, 0xABCDEF),
                List.of(v.posX, v.posY, v.posZ, v.velX, v.velY, v.velZ, v.levelIndex, v.bulletIndex, v.tracerColor));
    }

    @Test
    void syncIndicesSurviveAsListAndAsBitset() {
        // Three indices come back in the order they were given.
        assertEquals(List.of(5, 1, 3), loop(new PacketSyncBulletIndices(2, new ArrayList<>(List.of(5, 1, 3)))).indices);
        List<Integer> many = new ArrayList<>();
        // Builds 34 indices from 400 down to 301 in steps of 3.
        for (int i = 400; i >= 300; i -= 3) many.add(i);
        List<Integer> sorted = new ArrayList<>(many);
        Collections.sort(sorted);
        PacketSyncBulletIndices back = loop(new PacketSyncBulletIndices(2, many));
        assertEquals(2, back.levelIndex);
        // This longer list comes back in ascending order, as reading a bitset yields set bits from
        // low to high.
        assertEquals(sorted, back.indices);
    }

    @Test
    void dedicatedServerAnnouncesEachLevelOncePerJoinAndUnknownIndexFallsBack() {
        ResourceKey<Level> nether = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
        List<Object> delivered = NetworkHandler.CHANNEL.delivered;
        int before = delivered.size();
        int overworld = LevelSyncRegistry.getLevelIndex(Level.f_46428_);
        int index = LevelSyncRegistry.getLevelIndex(nether);
        assertEquals(overworld, LevelSyncRegistry.getLevelIndex(Level.f_46428_));
        // The first lookups of the overworld and the nether each send one announcement; the
        // repeated overworld lookup sends none.
        assertEquals(before + 2, delivered.size());
        PacketRegisterLevelIndex announced = (PacketRegisterLevelIndex) delivered.get(before + 1);
        assertEquals(index, announced.index);
        assertEquals(nether, announced.level);
        assertEquals(nether, LevelSyncRegistry.getLevelKey(index));
        // Index 10000 is unknown, so the key falls back to the overworld.
        assertEquals(Level.f_46428_, LevelSyncRegistry.getLevelKey(10_000));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(null));
        LevelSyncRegistry.getLevelIndex(nether);
        // After a login, the nether is announced again on its next lookup.
        assertEquals(before + 3, delivered.size());
    }
}
