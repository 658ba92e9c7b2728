/*
 * Runs block raycasts through the valkyrienskies mod's clipIncludeShips when that method was found
 * by reflection at class load, and through the level's own m_45547_ otherwise.
 */
package com.telreno.DDBS.compat;

import java.lang.reflect.Method;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.ModList;

public class ValkyrienSkies {
    private static final boolean IS_VS_LOADED = ModList.get().isLoaded("valkyrienskies");
    private static Method vsClipMethod;

    static {
        if (IS_VS_LOADED) {
            try {
                Class<?> vsUtils = Class.forName("org.valkyrienskies.mod.common.world.RaycastUtilsKt"); 
                // Any lookup failure leaves vsClipMethod null, which isValkyrienSkiesLoaded
                // reports as false.
                vsClipMethod = vsUtils.getMethod("clipIncludeShips", Level.class, ClipContext.class);
            } catch (Exception e) {
            }
        }
    }

    public static boolean isValkyrienSkiesLoaded() {
        return IS_VS_LOADED && vsClipMethod != null;
    }

    public static BlockHitResult clipWithShips(Level level, ClipContext context) {
        try {
            // A null vsClipMethod throws NullPointerException here, and the catch turns that into
            // the plain clip, so callers get a result either way.
            return (BlockHitResult) vsClipMethod.invoke(null, level, context);
        } catch (Exception e) {
            // fall back to the vanilla raycast
            return level.m_45547_(context);
        }
    }
}
