package com.tordevia.void_dimension.block.entity;

import java.util.Set;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Per-entity physics logic for items captured by a {@link VoidLevitatorBlockEntity} field.
 *
 * Captured items experience:
 * <ul>
 *   <li>Horizontal velocity preserved at 0.9× damping per tick (carries sideways motion).</li>
 *   <li>Vertical gravity cancelled while captured (noGravity).</li>
 *   <li>Upward motion: controlled ascent toward the upper plane, proportional to the
 *       remaining distance and with a hard speed cap.</li>
 *   <li>Falling motion: quadratic deceleration toward the bottom plane so items settle
 *       softly rather than stopping abruptly.</li>
 *   <li>Items that drift outside the horizontal bounds of the field while captured
 *       are released and handed back to normal Minecraft physics.</li>
 * </ul>
 */
public final class FieldItemHandler {

    /** Preserved horizontal velocity fraction each tick (0–1). */
    private static final double H_DRAG     = 0.9;
    /** Maximum upward speed inside the field (blocks/tick). */
    private static final double MAX_ASCENT = 0.15;
    /** Fraction of remaining distance to the upper plane converted to ascent velocity each tick. */
    private static final double ASCENT_K   = 0.4;
    /** Distance from a plane (in blocks) within which an item is "snapped" to it. */
    private static final double SNAP       = 0.06;

    /**
     * Static helpers only; never instantiated.
     */
    private FieldItemHandler() {}

    /**
     * Apply the full field physics to one item entity for this tick.
     *
     * @param be      The levitator that owns this field.
     * @param item    The item entity to process.
     * @param carried Accumulator — items are added here while actively captured this tick.
     *                Must be swept with {@link Set#retainAll} at the end of the server tick.
     */
    public static void tick(VoidLevitatorBlockEntity be, ItemEntity item, Set<Integer> carried) {
        int id            = item.getId();
        Vec3 vel          = item.getDeltaMovement();
        double y          = item.getY();
        boolean captured  = be.isCaptured(id);
        double top        = be.fieldTop();
        double bot        = be.fieldBot();

        // ── Horizontal escape ───────────────────────────────────────────────
        // If a captured item has drifted outside the horizontal bounds, release it.
        if (captured && !be.inHoriz(item)) {
            // Gravity is restored and the item is left out of carried, so the end-of-tick
            // retainAll drops it too. hurtMarked makes the server resend its motion to clients.
            be.removeCaptured(id);
            item.setNoGravity(false);
            item.hurtMarked = true;
            return;
        }

        // ── Capture: item floating at the upper plane with gravity disabled ──
        // Handles items that are stationary at the field top (e.g. just pushed
        // up from below, or resting exactly at top after descending).
        if (!captured && be.inHoriz(item) && item.isNoGravity()
                && y >= top - 0.2 && y <= top + 0.1) {
            // This is a narrow band around the top plane. A block at y=64 has top 65, so the band
            // is y 64.8 to 65.1.
            be.addCaptured(id);
            captured = true;
        }

        // ── Capture: item falling and below the upper boundary ──────────────
        boolean crossedTop = item.yo >= top && y < top; // just crossed the plane this tick
        // crossedTop catches items fast enough to skip the window in one tick. The window runs
        // from 0.5 below bot to 0.1 above top; for a block at y=64 that is 63.5 to 65.1.
        boolean inWindow   = y <= top + 0.1 && y >= bot - 0.5;
        if (!captured && be.inHoriz(item) && vel.y < 0.0 && (inWindow || crossedTop)) {
            be.addCaptured(id);
            captured = true;
        }

        // Uncaptured items keep vanilla physics and never enter carried.
        if (!captured) return;

        // ── From here on: confirmed captured ────────────────────────────────
        carried.add(id);
        // With gravity off, only the velocity set below moves the item. It is set every tick
        // because the flag is cleared on escape or release.
        item.setNoGravity(true);
        item.fallDistance = 0.0f;
        item.hurtMarked   = true;
        extendLifespan(item);

        // Preserve horizontal motion; slightly reduce it to mimic field resistance.
        double hx = vel.x * H_DRAG;
        double hz = vel.z * H_DRAG;

        // ── Snap + cancel Y when already touching the upper plane going up/still
        if (y >= top - SNAP && vel.y >= 0.0) {
            item.setPos(item.getX(), top, item.getZ());
            item.setDeltaMovement(hx, 0.0, hz);
            return;
        }

        // ── Falling motion: decelerate toward the bottom plane ───────────────
        if (vel.y < 0.0) {
            // dist can be negative for items caught up to 0.5 below bot. Those take the snap
            // branch and are lifted to bot.
            double dist = y - bot;
            if (dist <= SNAP) {
                item.setPos(item.getX(), bot, item.getZ());
                item.setDeltaMovement(hx, 0.0, hz);
            } else {
                // Quadratic deceleration: reaches the bottom plane with zero velocity.
                // newVel = -sqrt(2 * g_eff * dist);  using g_eff = vel.y² / (2 * dist)
                double decel = vel.y * vel.y / (2.0 * dist);
                double nv = vel.y + decel;
                item.setDeltaMovement(hx, Math.min(nv, 0.0), hz);
            }
            return;
        }

        // ── Ascending: controlled upward drift to the upper plane ───────────
        double gap = top - y;
        if (gap <= SNAP) {
            item.setPos(item.getX(), top, item.getZ());
            item.setDeltaMovement(hx, 0.0, hz);
        } else {
            // Ascent is proportional to the gap but capped. A gap of 1.0 gives 0.4, capped to
            // 0.15; a gap of 0.2 gives 0.08.
            double up = Math.min(MAX_ASCENT, gap * ASCENT_K);
            item.setDeltaMovement(hx, up, hz);
        }
    }

    private static void extendLifespan(ItemEntity item) {
        // Keeps the despawn point at least 1200 ticks past the current age, so a held item keeps
        // getting more time each tick it stays captured.
        item.lifespan = Math.max(item.lifespan, item.getAge() + 1200);
    }
}
