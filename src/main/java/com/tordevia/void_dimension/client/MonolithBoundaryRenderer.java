package com.tordevia.void_dimension.client;

import com.tordevia.void_dimension.Config;
import com.tordevia.void_dimension.block.VoidMonolithBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * When the player right-clicks an ACTIVE Void Monolith, the chunk area it covers
 * (base radius plus augment) is drawn as a purple line-wireframe box.
 *
 * <p>{@link #CLICKED} maps each clicked pos -> click game-time; each entry is drawn
 * for the configured duration plus a short fade, and is dropped once its monolith
 * is no longer reported active. Re-clicking refreshes rather than re-adding.
 */
@EventBusSubscriber(modid = "void_dimension", value = Dist.CLIENT)
public final class MonolithBoundaryRenderer {
    private MonolithBoundaryRenderer() {}

    /** Box line colour. */
    private static final float RED = 0.620f;
    private static final float GREEN = 0.250f;
    private static final float BLUE = 0.950f;
    private static final float MAX_ALPHA = 0.9f;

    /** Client fade tail after the displayed duration elapses. */
    private static final int FADE_TICKS = 40;
    /** ACTIVE entries not refreshed within this window (block broken / left range). */
    private static final int STALE_TICKS = 40;
    /** Height of the drawn box above the monolith's Y level. */
    private static final double BOX_HEIGHT = 4.0;

    /** pos -> {augmentLevel, lastSeenGameTime}; refreshed by the active pulse. */
    private static final Map<BlockPos, long[]> ACTIVE = new HashMap<>();

    /** clicked pos -> clickGameTime; rendered while ACTIVE-and-fresh. */
    private static final Map<BlockPos, Long> CLICKED = new HashMap<>();

    /** Called on the client when an active-monolith pulse arrives. */
    public static void registerActive(BlockPos pos, int augmentLevel, long gameTime) {
        // Stores an immutable copy so a reused mutable pos cannot later change the map key. The
        // array holds {augmentLevel, lastSeenGameTime}.
        ACTIVE.put(pos.immutable(), new long[] { augmentLevel, gameTime });
    }

    /**
     * Right-click an active monolith to show its boundary. Every click refreshes
     * the entry's click time; it never dismisses, the entry simply expires on its own.
     */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // Clicks are tracked only on the client; the server-side event is ignored.
        if (!event.getLevel().isClientSide()) return;
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().getBlockState(pos);
        if (!(state.getBlock() instanceof VoidMonolithBlock)) return;
        // Clicking an inactive monolith never starts a display.
        if (!state.getValue(VoidMonolithBlock.ACTIVE)) return;
        CLICKED.put(pos.immutable(), event.getLevel().getGameTime());
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        long now = mc.level.getGameTime();
        // Drop stale ACTIVE entries (their block was broken or left the loaded range), and those more
        // than 2 ticks ahead of the clock (left from another world).
        ACTIVE.entrySet().removeIf(e -> (now - e.getValue()[1]) > STALE_TICKS || (e.getValue()[1] - now) > 2);
        // With no live monolith, no click can be drawn, so all clicks are discarded and nothing is
        // rendered this frame.
        if (ACTIVE.isEmpty()) {
            CLICKED.clear();
            return;
        }

        int displaySeconds = Config.MONOLITH_BOUNDARY_SECONDS.get();
        Vec3 cam = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        VertexConsumer lines = buffer.getBuffer(RenderType.lines());

        // The translation is applied between push and pop so it does not leak into later
        // rendering.
        poseStack.pushPose();
        // Camera-relative coordinates.
        poseStack.translate(-cam.x, -cam.y, -cam.z);

        if (displaySeconds <= 0) {
            // 0 = draw every live monolith continuously, no persistence.
            CLICKED.clear();
            for (var e : ACTIVE.entrySet()) {
                // Only monoliths pulsed within the last 2 ticks are drawn. An entry can linger up
                // to STALE_TICKS, but its box vanishes almost as soon as pulses stop.
                if ((now - e.getValue()[1]) <= 2) {
                    drawBox(poseStack, lines, e.getKey(), (int) e.getValue()[0], MAX_ALPHA);
                }
            }
        } else {
            // Seconds to ticks at 20 per second. For example, 5 seconds gives 100 ticks, and the
            // entry is removed after 140.
            int hold = displaySeconds * 20;
            Iterator<Map.Entry<BlockPos, Long>> it = CLICKED.entrySet().iterator();
            while (it.hasNext()) {
                var c = it.next();
                long elapsed = now - c.getValue();
                long[] info = ACTIVE.get(c.getKey());
                // A negative elapsed time means the stored click time is ahead of the level clock,
                // so the entry is dropped rather than drawn forever.
                if (elapsed < 0 || elapsed > hold + FADE_TICKS || info == null
                        || (now - info[1]) > 2) {
                    it.remove();
                    continue;
                }
                // Full strength during the hold, then a linear fade. With hold 100 and elapsed
                // 120, f = 1 - 20/40 = 0.5, drawn at alpha 0.45.
                float f = (elapsed <= hold)
                        ? 1.0f
                        : 1.0f - (float) (elapsed - hold) / FADE_TICKS;
                drawBox(poseStack, lines, c.getKey(), (int) info[0], f * MAX_ALPHA);
            }
        }

        poseStack.popPose();
        // Flushes the line batch now so the boxes are drawn at this render stage.
        buffer.endBatch(RenderType.lines());
    }

    /** Draw one line-wireframe box covering every chunk within the radius around the monolith's chunk. */
    private static void drawBox(PoseStack poseStack, VertexConsumer lines,
                                 BlockPos pos, int augment, float alpha) {
        // Edge chunks are included fully, so the far edge is the last block plus one.
        int radius = Config.MONOLITH_BASE_CHUNK_RADIUS.get() + augment;
        var center = new ChunkPos(pos);
        var minChunk = new ChunkPos(
                center.x - radius, center.z - radius);
        var maxChunk = new ChunkPos(
                center.x + radius, center.z + radius);
        double minX = minChunk.getMinBlockX();
        double minZ = minChunk.getMinBlockZ();
        // getMaxBlockX is the last block inside the chunk. With radius 2 around chunk 0 the box
        // spans x -32 to 48, which is 80 blocks or 5 chunks.
        double maxX = maxChunk.getMaxBlockX() + 1;
        double maxZ = maxChunk.getMaxBlockZ() + 1;
        double minY = pos.getY();
        double maxY = minY + BOX_HEIGHT;

        LevelRenderer.renderLineBox(poseStack, lines,
                minX, minY, minZ, maxX, maxY, maxZ,
                RED, GREEN, BLUE, alpha);
    }
}
