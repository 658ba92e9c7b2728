// Stand-in for Point Blank's FireModeInstance: a gun's fire mode, sent by its id.
package com.vicmatskiv.pointblank.item;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;

public class FireModeInstance {
    private static final Map<UUID, FireModeInstance> BY_ID = new ConcurrentHashMap<>();
    private final UUID id = UUID.randomUUID();
    private final boolean usingDefaultAmmoPool;

    public FireModeInstance(boolean usingDefaultAmmoPool) {
        this.usingDefaultAmmoPool = usingDefaultAmmoPool;
        BY_ID.put(id, this);
    }

    public boolean isUsingDefaultAmmoPool() {
        return usingDefaultAmmoPool;
    }

    public void writeToBuf(FriendlyByteBuf buf) {
        buf.m_130077_(id);
    }

    public static FireModeInstance readFromBuf(FriendlyByteBuf buf) {
        return BY_ID.get(buf.m_130259_());
    }
}
