// Stand-in for Point Blank's GunClientState: a gun's state on the client.
package com.vicmatskiv.pointblank.client;

import java.util.UUID;

public class GunClientState {
    public boolean aiming;
    private final UUID id = UUID.randomUUID();

    public UUID getId() {
        return id;
    }

    public boolean isAiming() {
        return aiming;
    }
}
