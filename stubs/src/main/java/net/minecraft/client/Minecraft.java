// Stand-in for Minecraft 1.20.1's client: its level, game renderer and render buffers.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    /**
     * Built at class load here; Minecraft sets its instance when its own client is constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public final GameRenderer f_91063_ = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }
}
