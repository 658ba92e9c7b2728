/*
 * Carries a client's hit-scan fire request: gun state id, start point, direction, fire mode,
 * inventory slot, aiming flag and a seed. `NetworkHandler` rebuilds it with the buffer constructor
 * and passes it to `ServerFireHandler.onFire` on the server thread.
 */
package com.telreno.DDBS.network;

import com.vicmatskiv.pointblank.item.FireModeInstance;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

public class CustomHitScanPacket {
    public final UUID stateId;
    public final Vec3 startPos;
    public final Vec3 direction;
    public final FireModeInstance fireMode;
    public final int slotIndex;
    public final boolean isAiming;
    public final long requestSeed;

    public CustomHitScanPacket(UUID stateId, Vec3 start, Vec3 dir, FireModeInstance fireMode, int slot, boolean aiming, long seed) {
        this.stateId = stateId;
        this.startPos = start;
        this.direction = dir;
        this.fireMode = fireMode;
        this.slotIndex = slot;
        this.isAiming = aiming;
        this.requestSeed = seed;
    }

    /**
     * Reads fields in exactly the order `write` emits them. Changing one side without the other
     * shifts every later read.
     */
    public CustomHitScanPacket(FriendlyByteBuf buf) {
        this.stateId = buf.m_130259_();
        this.startPos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.direction = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        // The fire mode's own reader and writer must stay symmetric, because the slot, aiming flag
        // and seed are read after it.
        this.fireMode = FireModeInstance.readFromBuf(buf);
        this.slotIndex = buf.readInt();
        this.isAiming = buf.readBoolean();
        this.requestSeed = buf.readLong();
    }

    public void write(FriendlyByteBuf buf) {
        buf.m_130077_(stateId);
        buf.writeDouble(startPos.f_82479_);
        buf.writeDouble(startPos.f_82480_);
        buf.writeDouble(startPos.f_82481_);
        buf.writeDouble(direction.f_82479_);
        buf.writeDouble(direction.f_82480_);
        buf.writeDouble(direction.f_82481_);
        fireMode.writeToBuf(buf);
        buf.writeInt(slotIndex);
        buf.writeBoolean(isAiming);
        buf.writeLong(requestSeed);
    }
}
