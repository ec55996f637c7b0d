package com.tordevia.void_dimension.block.entity;

import com.tordevia.void_dimension.Config;
import com.tordevia.void_dimension.block.VoidMonolithBlock;
import com.tordevia.void_dimension.client.MonolithBoundaryRenderer;
import com.tordevia.void_dimension.init.ModBlockEntities;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Void Monolith block entity.
 *
 * <p>Holds the block's <b>persistent data</b> — the augment count and the set
 * of currently force-loaded chunks — stored in {@code saveAdditional}. The
 * block's <i>active / inert</i> state is NOT stored here; it is exactly the
 * {@code ACTIVE} block property.
 */
public class VoidMonolithBlockEntity extends BlockEntity {

    /**
     * Kept within 0..configured maximum by augment() and deAugment(); it sets the forcing radius
     * and the particle orbit size, and is both saved and sent to the client.
     */
    private int augmentLevel = 0;

    /** Packed chunk coordinates currently force-loaded by this monolith. */
    private final LongOpenHashSet forcedChunks = new LongOpenHashSet();

    public VoidMonolithBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VOID_MONOLITH_BE.get(), pos, state);
    }

    public int getAugmentLevel() {
        return augmentLevel;
    }

    /**
     * Increase the augment level by one.
     *
     * @return {@code true} if the level increased, {@code false} if the
     *         configured maximum has already been met.
     */
    public boolean augment() {
        int max = Config.MONOLITH_MAX_AUGMENT_LEVEL.get();
        // Uses >= so that, if the configured maximum is lowered below the current level,
        // augmenting is refused while the existing level is kept until de-augmented.
        if (augmentLevel >= max) return false;
        augmentLevel++;
        setChanged();
        // Re-apply forcing at the new radius if active.
        if (level instanceof ServerLevel serverLevel && getBlockState().getValue(VoidMonolithBlock.ACTIVE)) {
            // Passing true recomputes the square for the new radius; only chunks entering or
            // leaving it are touched.
            applyChunkForcing(serverLevel, true);
        }
        // Sync to client
        if (level != null && !level.isClientSide()) {
            // Old and new state are the same, so this only triggers a block-entity data resend
            // (UPDATE_ALL includes sending to clients), which carries the new augmentLevel.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }

    /**
     * Decrease the augment level by one.
     *
     * @return {@code true} if the level decreased, {@code false} if the
     *         level was {@code 0} and cannot go lower.
     */
    public boolean deAugment() {
        if (augmentLevel <= 0) return false;
        augmentLevel--;
        setChanged();
        // Re-apply forcing at the new radius if active.
        if (level instanceof ServerLevel serverLevel && getBlockState().getValue(VoidMonolithBlock.ACTIVE)) {
            // Same re-forcing as in augment(); the shrunken square releases its outer ring.
            applyChunkForcing(serverLevel, true);
        }
        // Sync to client
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }

    /**
     * Recompute the force-loaded chunk set for the current augment level.
     * When {@code active} is {@code true} every chunk in the square radius is
     * forced; chunks that fell out of the new set are unforced.
     *
     * @param serverLevel the server level
     * @param active      whether the monolith is currently active
     */
    public void applyChunkForcing(ServerLevel serverLevel, boolean active) {
        // Compute the target set: every chunk in the square radius.
        LongOpenHashSet target = new LongOpenHashSet();
        if (active) {
            // Side length is 2 * radius + 1, e.g. base 2 and augmentLevel 1 give radius 3, a 7 × 7
            // square of 49 chunks centred on the monolith's chunk.
            int radius = Config.MONOLITH_BASE_CHUNK_RADIUS.get() + augmentLevel;
            ChunkPos center = new ChunkPos(worldPosition);
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    target.add(ChunkPos.asLong(center.x + dx, center.z + dz));
                }
            }
        }

        // All force and unforce requests go through the per-level tracker rather than being
        // applied directly.
        MonolithChunkLoader tracker = MonolithChunkLoader.get(serverLevel);

        // Release chunks no longer in the target set.
        LongIterator held = forcedChunks.iterator();
        // Both passes diff against the old set, so chunks present in both sets are neither
        // unforced nor forced again.
        while (held.hasNext()) {
            long c = held.nextLong();
            if (!target.contains(c)) tracker.unforce(serverLevel, c);
        }

        // Apply new / extended chunks.
        LongIterator wanted = target.iterator();
        while (wanted.hasNext()) {
            long c = wanted.nextLong();
            if (!forcedChunks.contains(c)) tracker.force(serverLevel, c);
        }

        // The held set is replaced only after both passes, because they need the old contents.
        // With active false the target is empty, so every held chunk is released and the set ends
        // empty.
        forcedChunks.clear();
        forcedChunks.addAll(target);
        // Marks the new set for saving, so a reloaded entity knows which chunks it still holds.
        setChanged();
    }

    /**
     * Client-side tick method called by the block entity ticker system.
     * While the monolith is active it registers itself with the boundary
     * renderer and, if enabled, spawns blue dust particles in a small orbital
     * pattern around it.
     *
     * <p>Particle movement is kept subtle — just a gentle orbital motion around a
     * slowly bobbing center.
     *
     * @param level the client level
     * @param pos   the block position
     * @param state the block state
     * @param be    this block entity
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state,
                                   VoidMonolithBlockEntity be) {
        // An inert monolith neither refreshes the boundary renderer nor spawns particles.
        if (!state.getValue(VoidMonolithBlock.ACTIVE)) return;

        // Auto-register this monolith with the boundary renderer while it's lit.
        // lastSeen is refreshed every tick, so the cube stays on-screen as long
        // as this BE ticks while ACTIVE; once it stops, the cube ages out.
        MonolithBoundaryRenderer
                .registerActive(pos, be.getAugmentLevel(), level.getGameTime());

        // Particle cosmetic FX are optional (config: MONOLITH_PARTICLES_ENABLED).
        if (!Config.MONOLITH_PARTICLES_ENABLED.get()) return;

        // 0.05 rad per tick is one full orbit in about 126 ticks; the 0.03 bob repeats every ~209
        // ticks with ±0.3 amplitude.
        long gameTime = level.getGameTime();
        Vector3f dustColor = new Vector3f(0.15f, 0.32f, 0.72f);
        DustParticleOptions blueDust =
                new DustParticleOptions(dustColor, 1.2f);

        // Slow, gentle orbit: very low angular speed, small radius.
        double orbitAngle = gameTime * 0.05;
        // E.g. augmentLevel 2 gives a 1.3-block orbit.
        double orbitRadius = 1.0 + be.augmentLevel * 0.15; // slightly larger with augments
        double baseY = pos.getY() + 0.5 + Math.sin(gameTime * 0.03) * 0.3; // slow bob

        for (int i = 0; i < 3; i++) {
            // Three particles spaced 120° apart, rotating together.
            double angle = orbitAngle + (2.0 * Math.PI * i / 3.0);
            double x = pos.getX() + 0.5 + orbitRadius * Math.cos(angle);
            double z = pos.getZ() + 0.5 + orbitRadius * Math.sin(angle);
            level.addParticle(blueDust, x, baseY, z, 0, 0, 0);
        }
    }

    // ── Persistence ────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Keys must match those read in loadAdditional.
        tag.putInt("AugmentLevel", augmentLevel);
        tag.putLongArray("ForcedChunks", forcedChunks.toLongArray());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0 and as an empty array, so older or empty tags load as level 0
        // holding no chunks.
        augmentLevel = tag.getInt("AugmentLevel");
        // Cleared first so a reload replaces the held set instead of merging into it.
        forcedChunks.clear();
        for (long c : tag.getLongArray("ForcedChunks")) forcedChunks.add(c);
    }

    // ── Client sync (update tag / packet) ─────────────────────────────────
    // Sends augmentLevel to the client so the boundary-cube visualization
    // and the particle orbit use the current value.

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Only the augment level is synced; the forced-chunk set stays server-side.
        tag.putInt("AugmentLevel", augmentLevel);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so it carries AugmentLevel.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
