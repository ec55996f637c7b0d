/*
 * Draws a wireframe box for each Levitator field that the client handler reports as fresh, at the
 * after-translucent-blocks stage of each frame, unless the boundary config toggle is off. The pose
 * stack is shifted by the negative camera position so the boxes use world coordinates. Distant
 * fields are skipped, and all boxes go into one batch of the lines render type.
 */
package com.tordevia.void_dimension.client;

import com.tordevia.void_dimension.Config;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Renders the boundary box of Levitator fields held by
 * {@link LevitatorClientHandler} as a wireframe just below each field's net.
 * Rendered after translucent blocks.
 */
@EventBusSubscriber(modid = "void_dimension", value = Dist.CLIENT)
public final class LevitatorBoundaryRenderer {

    private LevitatorBoundaryRenderer() {}

    /** Height of the drawn box. */
    private static final double BOUNDARY_HEIGHT = 1.0;
    /** Offset of the box bottom relative to the net height. */
    private static final double BOUNDARY_Y_OFFSET = -1.0;

    /** Cull fields beyond this horizontal distance from the camera. */
    private static final double RENDER_DISTANCE = 192.0;

    // Line colour: cyan-white.
    private static final float RED = 0.35f;
    private static final float GREEN = 0.9f;
    private static final float BLUE = 1.0f;
    private static final float ALPHA = 0.9f;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages per frame; drawing at one stage keeps each box from
        // being drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        if (!Config.LEVITATOR_SHOW_BOUNDARY.get()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        List<LevitatorClientHandler.FieldInfo> fields =
                LevitatorClientHandler.activeFields(mc.level);
        if (fields.isEmpty()) return;

        Vec3 camPos = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        VertexConsumer vc = bufferSource.getBuffer(RenderType.lines());

        poseStack.pushPose();
        // Push and pop keep the shared pose stack unchanged for any rendering that runs after
        // this.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);
        for (LevitatorClientHandler.FieldInfo field : fields) {
            double dx = Math.abs(field.cx() - camPos.x);
            double dz = Math.abs(field.cz() - camPos.z);
            // The cull is per axis and padded by the field's range, so a large field still draws
            // while its edge is near: range 16 keeps it up to 208 blocks away.
            if (dx > RENDER_DISTANCE + field.range() || dz > RENDER_DISTANCE + field.range()) {
                continue;
            }
            // The net is one block above the field block, so the box covers the block layer just
            // under the net: a net at 65 gives Y 64 to 65.
            double minY = field.netY() + BOUNDARY_Y_OFFSET;
            LevelRenderer.renderLineBox(poseStack, vc,
                    field.cx() - field.range(), minY, field.cz() - field.range(),
                    field.cx() + field.range(), minY + BOUNDARY_HEIGHT, field.cz() + field.range(),
                    RED, GREEN, BLUE, ALPHA);
        }
        poseStack.popPose();

        // Ending the lines batch draws the queued boxes during this stage.
        bufferSource.endBatch(RenderType.lines());
    }
}
