// Stand-in for Valkyrien Skies' RaycastUtilsKt: ships are not modelled, so it clips the level.
package org.valkyrienskies.mod.common.world;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class RaycastUtilsKt {
    public static int clips;

    public static BlockHitResult clipIncludeShips(Level level, ClipContext context) {
        clips++;
        return level.m_45547_(context);
    }
}
