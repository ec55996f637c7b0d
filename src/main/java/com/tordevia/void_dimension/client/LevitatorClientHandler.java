package com.tordevia.void_dimension.client;

import com.tordevia.void_dimension.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Client-side state machine that drives the Levitator's local-player
 * physics. Fields are registered via {@link #registerField} and expire
 * when no longer refreshed.
 *
 * <p>States: IDLE (nothing) → CATCHING (eased fall into the field) →
 * RESTING (floating on the boundary) ⇄ CHARGING (hold jump) →
 * launch/release. Everything here is purely local.
 */
@EventBusSubscriber(modid = "void_dimension", value = Dist.CLIENT)
public final class LevitatorClientHandler {

    private LevitatorClientHandler() {}

    // ── Tuning constants ────────────────────────────────────────────────

    private static final double CATCH_DECEL = 0.4;        // downward speed multiplier per tick while catching
    private static final double NET_MAX_STRETCH = 2.0;    // depth below the net beyond which the rise speeds up
    private static final double RECOVER_K = 0.35;         // recovery rise velocity = gap * RECOVER_K
    private static final double RECOVER_MAX = 0.3;        // recovery rise velocity cap — a crawl, not a lift
    private static final double SNAP = 0.03;              // gap treated as "already on the boundary"
    private static final double RESCUE_REEL_SPEED = 0.6;  // minimum rise speed for a deep catch
    private static final double RESCUE_REEL_K = 0.02;     // deep-catch rise speed at this × depth of the gap
    private static final int GROUND_SCAN_DEPTH = 24;      // blocks scanned below the player for the air-net rescue
    private static final double CHARGE_DIP = 0.45;       // max visual downward dip at full charge
    private static final int HOP_THRESHOLD = 3;           // charge shorter than this many ticks = plain hop
    private static final double HOP_SPEED = 0.45;         // straight-up speed of the charge-less hop (~jump height)
    private static final double LAUNCH_MIN = 0.6;         // launch speed at 0 charge
    private static final double LAUNCH_MIN_UP = 0.35;     // minimum upward aim component
    private static final double LAND_MARGIN = 1.0;        // keep the predicted landing this far inside the range
    // Vanilla ballistic model for the launch prediction (LivingEntity.travel).
    private static final double STRAFE_ACCEL = 0.02;      // horizontal speed assist per tick
    private static final int SIM_MAX_TICKS = 400;         // fall-out guard for the prediction

    // ── Field registry ──────────────────────────────────────────────────

    /** A registered field: visual surface height + horizontal range, in the level it was seen in. */
    record FieldInfo(double cx, double cz, int range, double netY, long lastSeen, ResourceKey<Level> dimension) {
        /** Seen within 2 ticks of this level's clock in this level; fields of other levels are stale. */
        boolean fresh(Level level) {
            return dimension == level.dimension() && Math.abs(level.getGameTime() - lastSeen) <= 2L;
        }
    }

    /**
     * Keyed by block position; re-registering the same position overwrites the entry, which
     * refreshes lastSeen.
     */
    private static final Map<BlockPos, FieldInfo> FIELDS = new HashMap<>();

    public static void registerField(BlockPos pos, int range, long gameTime, ResourceKey<Level> dimension) {
        // Centre is the block's middle, and the net is the block's top face (y + 1).
        FIELDS.put(pos.immutable(),
                new FieldInfo(pos.getX() + 0.5, pos.getZ() + 0.5, range, pos.getY() + 1.0, gameTime, dimension));
    }

    /** Fields refreshed recently — the set the boundary renderer draws. */
    static List<FieldInfo> activeFields(Level level) {
        List<FieldInfo> list = new ArrayList<>();
        for (FieldInfo f : FIELDS.values()) {
            // The same freshness test is used by tryCapture and activeFieldInfo.
            if (f.fresh(level)) list.add(f);
        }
        return list;
    }

    // ── State machine ───────────────────────────────────────────────────

    private enum State { IDLE, CATCHING, RESTING, CHARGING }

    private static State state = State.IDLE;
    /**
     * Non-null only outside IDLE; cleared by release().
     */
    private static BlockPos activeField = null;
    /** Ticks the jump key has been held, while CHARGING. */
    private static int chargeTicks = 0;
    /**
     * Fall floor for the catch glide. Set once at capture, below the
     * boundary; a player pushed under it is put back on it and risen
     * toward the net.
     */
    private static double catchFloor = 0.0;

    /**
     * Runs on the PRE phase so that, while RESTING or CHARGING with jump
     * held, the player is marked airborne before vanilla's movement for
     * this tick.
     */
    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        if (!(event.getEntity() instanceof LocalPlayer player)) return;
        if (player != Minecraft.getInstance().player) return;
        // Vanilla only jumps from the ground, so clearing the flag here lets the held jump key
        // charge a launch instead of performing a normal jump.
        if ((state == State.RESTING || state == State.CHARGING) && jumpDown()) {
            player.setOnGround(false);
        }
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof LocalPlayer player)) return;
        if (player != Minecraft.getInstance().player) return;

        long now = player.level().getGameTime();
        // Entries older than 40 ticks, or more than 2 ahead of the clock (left from another world),
        // are dropped; between 2 and 40 ticks they are kept but ignored as inactive.
        FIELDS.values().removeIf(f -> now - f.lastSeen() > 40L || f.lastSeen() - now > 2L);

        if (state == State.IDLE) {
            tryCapture(player);
            return;
        }

        FieldInfo field = activeFieldInfo(player.level());
        // Any of these ends the capture: the field went stale, the player left its square, or the
        // player started flying, gliding, riding or was removed.
        if (field == null || !inHoriz(field, player) || cannotBeCaptured(player)) {
            release(player);
            return;
        }

        boolean jumpDown = jumpDown();
        switch (state) {
            case CATCHING -> tickCatching(player, field);
            case RESTING -> tickResting(player, field, jumpDown);
            case CHARGING -> tickCharging(player, field, jumpDown);
            default -> {}
        }
    }

    // ── Capture ─────────────────────────────────────────────────────────

    private static void tryCapture(LocalPlayer player) {
        if (cannotBeCaptured(player)) return;
        // A standing or rising player, or one barely moving down, is never captured.
        if (player.getDeltaMovement().y >= -0.01) return; // only catch while falling

        double y = player.getY();
        double prevY = player.yo;

        for (Map.Entry<BlockPos, FieldInfo> entry : FIELDS.entrySet()) {
            FieldInfo f = entry.getValue();
            // Skip stale fields and those out of horizontal range.
            if (!f.fresh(player.level())) continue;
            if (!inHoriz(f, player)) continue;

            // (a) This tick crossed the net while falling.
            boolean crossedBoundary =
                    prevY >= f.netY()
                            && y < f.netY();
            // (b) Rescue: just below the net with only air beneath.
            boolean belowAirNet = !crossedBoundary
                    && Config.LEVITATOR_RESCUE_ENABLED.get()
                    && y < f.netY()
                    && y > f.netY() - Config.LEVITATOR_RESCUE_DEPTH.get()
                    && nothingButAirBelow(player);
            if (crossedBoundary || belowAirNet) {
                state = State.CATCHING;
                activeField = entry.getKey();
                chargeTicks = 0;
                // The floor is at least 2 below the net and 0.5 below the capture point, e.g. net
                // 65: y 64.8 gives 63.0, and a rescue at y 60 gives 59.5.
                catchFloor = Math.min(f.netY() - 2.0, y - 0.5);
                // Gravity stays off until release().
                player.setNoGravity(true);
                player.fallDistance = 0.0f; // no fall damage while captured
                playLocal(player, SoundEvents.AMETHYST_BLOCK_FALL, 0.7f, 0.7f);
                // The first matching field wins; HashMap order is unspecified, so with overlapping
                // fields the choice is arbitrary.
                return; // one field per tick is enough
            }
        }
    }

    /** True when the GROUND_SCAN_DEPTH blocks below the player are all air. */
    private static boolean nothingButAirBelow(LocalPlayer player) {
        Level level = player.level();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int x = (int) Math.floor(player.getX());
        int z = (int) Math.floor(player.getZ());
        // Only the single column under the player's feet block is checked.
        int feet = (int) Math.floor(player.getY());
        for (int dy = 1; dy <= GROUND_SCAN_DEPTH; dy++) {
            cursor.set(x, feet - dy, z);
            if (!level.getBlockState(cursor).isAir()) return false;
        }
        return true;
    }

    // ── CATCHING: eased glide into the resting position ─────────────────

    private static void tickCatching(LocalPlayer player, FieldInfo f) {
        player.setNoGravity(true);
        player.fallDistance = 0.0f;

        Vec3 vel = player.getDeltaMovement();
        double depth = f.netY() - player.getY();
        // Anything pushed below the floor is put back on it and has its fall stopped.
        if (player.getY() < catchFloor) {
            player.setPos(player.getX(), catchFloor, player.getZ());
            // Downward velocity was killed against the floor; keep the
            // horizontal drift.
            vel = new Vec3(vel.x, 0, vel.z);
            depth = f.netY() - catchFloor;
        }

        // E.g. -1.0 becomes -0.4, -0.16, -0.064; at -0.0256 easing ends and the rise branch takes
        // over.
        if (vel.y < -0.05) {
            // Still falling: soft decelerating ease toward zero.
            player.setDeltaMovement(vel.x, vel.y * CATCH_DECEL, vel.z);
        } else if (depth > SNAP) {
            // Below the boundary but too slow to reach it: recovery rise.
            // Deep below the net, the cap is raised so it accelerates up
            // instead of crawling.
            double cap = depth > NET_MAX_STRETCH ? Math.max(RESCUE_REEL_SPEED, depth * RESCUE_REEL_K) : RECOVER_MAX;
            double rise = Math.min(cap, depth * RECOVER_K);
            player.setDeltaMovement(vel.x, rise, vel.z);
        } else {
            // Settled on the boundary: resting state reached.
            player.setPos(player.getX(), f.netY(), player.getZ());
            player.setDeltaMovement(vel.x, 0.0, vel.z);
            state = State.RESTING;
        }
    }

    // ── RESTING: on the boundary, awaiting input ────────────────────────

    private static void tickResting(LocalPlayer player, FieldInfo f, boolean jumpDown) {
        double y = player.getY();
        // ±0.05 band around the net; above it the player is let go, below it the player is
        // re-caught.
        if (y > f.netY() + 0.05) {
            release(player); // lifted above: dropped
            return;
        }
        if (y < f.netY() - 0.05) {
            // Pushed below: settle back up to the boundary.
            state = State.CATCHING;
            return;
        }

        // On the boundary: counter gravity, hover still, no fall damage.
        player.setNoGravity(true);
        player.fallDistance = 0.0f;
        // Lets vanilla treat the player as standing, until the PRE tick clears it while jump is
        // held.
        player.setOnGround(true);
        if (y != f.netY()) {
            player.setPos(player.getX(), f.netY(), player.getZ());
        }
        Vec3 vel = player.getDeltaMovement();
        player.setDeltaMovement(vel.x, 0.0, vel.z);

        if (jumpDown) {
            state = State.CHARGING;
            // Charge always starts from zero on entering CHARGING.
            chargeTicks = 0;
        }
    }

    // ── CHARGING: hold to gather power, release to launch ───────────────

    private static void tickCharging(LocalPlayer player, FieldInfo f, boolean jumpDown) {
        player.setNoGravity(true);
        player.fallDistance = 0.0f;

        if (!jumpDown) {
            // Released: launch with the accumulated charge (tap = hop).
            launch(player, f);
            return;
        }

        // Capped so charge() never exceeds 1; the first charging tick already counts as 1.
        chargeTicks = Math.min(chargeTicks + 1, Config.LEVITATOR_CHARGE_TICKS.get());
        double frac = charge();

        // Slight dip proportional to charge — the "wind-up".
        double targetY = f.netY() - CHARGE_DIP * frac;
        // Each tick covers 40% of the gap to a dip of up to 0.45 below the net at full charge.
        double vy = (targetY - player.getY()) * 0.4;
        Vec3 vel = player.getDeltaMovement();
        player.setDeltaMovement(vel.x * 0.5, vy, vel.z * 0.5);

        // Chimes on ticks 1, 6, 11, …; pitch rises from 0.5 toward 1.4 at full charge.
        if (chargeTicks % 5 == 1) {
            playLocal(player, SoundEvents.AMETHYST_BLOCK_CHIME, 0.5f, 0.5f + 0.9f * (float) frac);
        }
        spawnChargeParticles(player, frac);
    }

    private static void launch(LocalPlayer player, FieldInfo f) {
        // frac and hop must be read before release(), which zeroes chargeTicks.
        double frac = charge();
        // A very short charge counts as a tap.
        boolean hop = chargeTicks < HOP_THRESHOLD;

        // Restores gravity before the launch velocity is set.
        release(player);

        if (hop) {
            // Quick tap: a plain moderate hop — no predictive launch, never clamped.
            Vec3 v = player.getDeltaMovement();
            player.setDeltaMovement(v.x, HOP_SPEED, v.z);
            return;
        }

        // Aim at least slightly upward.
        Vec3 look = player.getLookAngle();
        // Looking straight down gives (0, 0.35, 0), which normalises to straight up.
        Vec3 dir = new Vec3(look.x, Math.max(look.y, LAUNCH_MIN_UP), look.z).normalize();
        double maxSpeed = Config.LEVITATOR_LAUNCH_POWER.get();
        // Linear in charge, e.g. power 2.0 at half charge gives 0.6 + 1.4 × 0.5 = 1.3.
        Vec3 v = dir.scale(LAUNCH_MIN + (maxSpeed - LAUNCH_MIN) * frac);

        // A launch that would throw the player over the rim is scaled down
        // just enough to land inside (sneaking skips this).
        if (Config.LEVITATOR_LAUNCH_SAFETY.get() && !player.isShiftKeyDown()) {
            v = clampLaunchToField(player, f, v);
        }

        player.setDeltaMovement(v);
        player.fallDistance = 0.0f;
        playLocal(player, SoundEvents.FIREWORK_ROCKET_LAUNCH, 0.8f, 1.1f);
        spawnLaunchBurst(player);
    }

    /**
     * Scales the horizontal launch velocity by the largest factor that keeps
     * the predicted flight — air strafing included — inside the square range.
     */
    private static Vec3 clampLaunchToField(LocalPlayer player, FieldInfo f, Vec3 v) {
        double allowed = f.range() - LAND_MARGIN;
        // A range of 1 or less leaves no room, so only the vertical launch remains.
        if (allowed <= 0.0) return new Vec3(0.0, v.y, 0.0);
        if (predictLandingDist(player, f, v) <= allowed) return v;
        // Landing distance grows monotonically with the scale: bisect.
        double lo = 0.0;
        double hi = 1.0;
        for (int i = 0; i < 10; i++) {
            double mid = (lo + hi) * 0.5;
            if (predictLandingDist(player, f, new Vec3(v.x * mid, v.y, v.z * mid)) <= allowed) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return new Vec3(v.x * lo, v.y, v.z * lo);
    }

    /**
     * Simulates the flight with a copy of the vanilla ballistic model
     * (gravity, 0.91 horizontal drag, air strafing assisting horizontal
     * speed) until the player falls back to the net height. Returns the
     * landing distance from the box center (Chebyshev).
     */
    private static double predictLandingDist(LocalPlayer player, FieldInfo f, Vec3 v) {
        double x = player.getX() - f.cx();
        double z = player.getZ() - f.cz();
        double y = player.getY();
        double vx = v.x;
        double vy = v.y;
        double vz = v.z;
        // Bounded so a flight that never comes back down to the net still ends after 400 ticks.
        for (int t = 0; t < SIM_MAX_TICKS; t++) {
            x += vx;
            y += vy;
            z += vz;
            // Checked after moving and only while descending, so the upward start above the net
            // doesn't stop it.
            if (vy < 0.0 && y <= f.netY()) break;
            double h = Math.sqrt(vx * vx + vz * vz);
            if (h > 1.0E-4) {
                vx += vx / h * STRAFE_ACCEL; // pure speed assist along the current direction
                vz += vz / h * STRAFE_ACCEL;
            }
            vx *= 0.91;
            vz *= 0.91;
            // Gravity is subtracted before drag, matching vanilla order.
            vy = (vy - 0.08) * 0.98;
        }
        // The Chebyshev distance matches the square test in inHoriz.
        return Math.max(Math.abs(x), Math.abs(z));
    }

    private static void release(LocalPlayer player) {
        state = State.IDLE;
        activeField = null;
        chargeTicks = 0;
        // Captured ticks set no-gravity every tick, so this is where it is switched off.
        player.setNoGravity(false);
        // Clear the ground flag set while resting.
        player.setOnGround(false);
    }

    // ── helpers ─────────────────────────────────────────────────────────

    private static boolean jumpDown() {
        return Minecraft.getInstance().options.keyJump.isDown();
    }

    private static double charge() {
        return (double) chargeTicks / Config.LEVITATOR_CHARGE_TICKS.get();
    }

    private static boolean inHoriz(FieldInfo f, LocalPlayer p) {
        // An inclusive square of ±range around the block centre.
        return Math.abs(p.getX() - f.cx()) <= f.range()
                && Math.abs(p.getZ() - f.cz()) <= f.range();
    }

    private static boolean cannotBeCaptured(LocalPlayer p) {
        return p.isSpectator()
                || p.getAbilities().flying
                || p.isFallFlying()
                || p.isPassenger()
                || p.isRemoved();
    }

    private static FieldInfo activeFieldInfo(Level level) {
        if (activeField == null) return null;
        FieldInfo f = FIELDS.get(activeField);
        if (f == null || !f.fresh(level)) return null;
        return f;
    }

    private static void playLocal(LocalPlayer player, SoundEvent sound,
                                  float volume, float pitch) {
        player.level().playLocalSound(player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.BLOCKS, volume, pitch, false);
    }

    // ── Local particle FX ───────────────────────────────────────────────

    private static void spawnChargeParticles(LocalPlayer player, double frac) {
        Level level = player.level();
        // From 1 particle at no charge up to 4 at full charge.
        int count = 1 + (int) (frac * 3);
        for (int i = 0; i < count; i++) {
            double angle = level.random.nextDouble() * Math.PI * 2;
            double radius = 0.5 + level.random.nextDouble() * 0.3;
            level.addParticle(ParticleTypes.END_ROD,
                    player.getX() + Math.cos(angle) * radius,
                    player.getY() + 0.05,
                    player.getZ() + Math.sin(angle) * radius,
                    0.0, 0.05 + 0.15 * frac, 0.0);
        }
    }

    private static void spawnLaunchBurst(LocalPlayer player) {
        Level level = player.level();
        for (int i = 0; i < 16; i++) {
            // Sixteen particles 22.5° apart, each moving outward along its own angle.
            double angle = i * (Math.PI / 8);
            level.addParticle(ParticleTypes.END_ROD,
                    player.getX() + Math.cos(angle) * 0.6,
                    player.getY() + 0.1,
                    player.getZ() + Math.sin(angle) * 0.6,
                    Math.cos(angle) * 0.15, 0.1, Math.sin(angle) * 0.15);
        }
    }
}
