// Stand-in for Forge 47's FMLEnvironment: the side the game runs as, the client as in single player.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT unless changed; Forge sets it at launch from the running side.
     */
    public static Dist dist = Dist.CLIENT;
}
