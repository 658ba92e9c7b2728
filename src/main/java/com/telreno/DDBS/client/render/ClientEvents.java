/*
 * Hooks client-side Forge events: after entities are drawn each frame it renders bullet tracers,
 * and at the end of each client tick it advances every client bullet one step.
 */
package com.telreno.DDBS.client.render;

import com.telreno.DDBS.client.visual.ClientBulletManager;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ddbs", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();
            
            // The calls on either side of render bracket it on the pose stack, and m_109911_ runs
            // only after render has written its vertices.
            poseStack.m_85836_();

            BulletRenderer.render(poseStack, buffer);
            
            poseStack.m_85849_();
            buffer.m_109911_();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in a START and an END phase, so filtering on END steps the bullets
        // once per tick rather than twice.
        if (event.phase == TickEvent.Phase.END) {
            ClientBulletManager.tick();
        }
    }
}
