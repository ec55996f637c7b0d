package com.tordevia.void_dimension.block.entity;

import com.tordevia.void_dimension.Config;
import com.tordevia.void_dimension.block.VoidLevitatorBlock;
import com.tordevia.void_dimension.client.LevitatorClientHandler;
import com.tordevia.void_dimension.init.ModBlockEntities;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * BlockEntity for the Void Levitator.
 *
 * The block's upper plane is the gravity zero-point that captured items
 * converge on; the field spans vertically from the block's lower to its
 * upper plane. Only the horizontal bounds of the field depend on the
 * current {@link #shardTier}.
 *
 * <pre>
 *   shardTier │ half-width
 *      0      │      4
 *      1      │     16
 *      2      │     32
 *      3      │     64
 * </pre>
 */
public class VoidLevitatorBlockEntity extends BlockEntity {

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    /** Maximum shard tier (shards applied via right-click). */
    public static final int MAX_TIER = 3;

    /**
     * Half-width (radius) of the field for each tier.
     * shardTier 0 → 4, 1 → 16, 2 → 32, 3 → 64.
     */
    private static final int[] TIER_HALF_WIDTHS = { 4, 16, 32, 64 };

    // -----------------------------------------------------------------------
    // State
    // -----------------------------------------------------------------------

    /** Number of amethyst shards applied (0–{@value #MAX_TIER}). */
    private int shardTier = 0;

    /**
     * Entity IDs currently under the field's control.
     * Maintained server-side only; empty on the client.
     */
    private final Set<Integer> capturedEntities = new HashSet<>();

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public VoidLevitatorBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type is always the registered levitator type, whatever block state is
        // passed.
        super(ModBlockEntities.VOID_LEVITATOR_BE.get(), pos, state);
    }

    // -----------------------------------------------------------------------
    // Public accessors
    // -----------------------------------------------------------------------

    public int getShardTier() { return shardTier; }

    /** Field half-width in blocks at the current tier (used for AABB scanning). */
    public int getRange() { return TIER_HALF_WIDTHS[shardTier]; }

    /**
     * Full width is twice the half-width: tier 0 gives 8, tier 3 gives 128.
     */
    public int getDiameter() { return TIER_HALF_WIDTHS[shardTier] * 2; }

    /**
     * Applies one amethyst shard to increase the tier.
     * @return false when already at {@link #MAX_TIER}.
     */
    public boolean addShard() {
        // Keeping the tier in 0..MAX_TIER keeps TIER_HALF_WIDTHS indexing valid. MAX_TIER must
        // equal the array length minus 1.
        if (shardTier >= MAX_TIER) return false;
        shardTier++;
        setChanged();
        if (level != null && !level.isClientSide()) {
            // Sends the update packet so the client ticker draws particles for the new range.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }

    /**
     * Removes one amethyst shard to decrease the tier.
     * @return false when already at shardTier 0.
     */
    public boolean removeShard() {
        if (shardTier <= 0) return false;
        // Lets go of the held items first, while the scan still spans the larger field; the
        // next tick catches again those the smaller field still holds.
        releaseAll();
        shardTier--;
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }

    // -----------------------------------------------------------------------
    // Field geometry  (all values derived from block position + constants)
    // -----------------------------------------------------------------------

    /** Y of the upper boundary — items converge here. */
    public double fieldTop() { return worldPosition.getY() + 1.0; }

    /** Y of the lower boundary. */
    public double fieldBot() { return worldPosition.getY(); }

    /** X centre of the field (always the block's own X). */
    public double fieldCenterX() { return worldPosition.getX() + 0.5; }

    /** Z centre of the field (always the block's own Z). */
    public double fieldCenterZ() { return worldPosition.getZ() + 0.5; }

    /**
     * Returns true when the entity's position is within the current square
     * horizontal footprint centred on the block's footprint column.
     *
     * Bounds are [centre − range, centre + range] (inclusive both ends).
     */
    public boolean inHoriz(Entity e) {
        // The square is centred on the block centre, inclusive. Tier 0 spans x from pos.x − 3.5 to
        // pos.x + 4.5.
        int r    = getRange();
        double cx = fieldCenterX();
        double cz = fieldCenterZ();
        return e.getX() >= cx - r && e.getX() <= cx + r
            && e.getZ() >= cz - r && e.getZ() <= cz + r;
    }

    // -----------------------------------------------------------------------
    // Captured-entity tracking
    // -----------------------------------------------------------------------

    public boolean isCaptured(int entityId) {
        return capturedEntities.contains(entityId);
    }

    public void addCaptured(int entityId) {
        capturedEntities.add(entityId);
    }

    public void removeCaptured(int entityId) {
        capturedEntities.remove(entityId);
    }

    // -----------------------------------------------------------------------
    // Server tick
    // -----------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  VoidLevitatorBlockEntity be) {
        // Guards the ServerLevel-only logic below.
        if (!(level instanceof ServerLevel)) return;
        // Inactive levitators never capture, so their captured set stays empty.
        if (!state.getValue(VoidLevitatorBlock.ACTIVE)) return;

        // The scan box extends 1 block beyond the field sideways and 3 blocks below bot and above
        // top. For a block at y=64 that is y 61 to 68. Captured items outside this box are not
        // ticked, so retainAll releases their IDs.
        int r         = be.getRange();
        double cx     = pos.getX() + 0.5;
        double cz     = pos.getZ() + 0.5;

        // Narrow AABB: square footprint expanded by 1 block on every side so we
        // catch entities arriving from the edge before they enter the exact range.
        AABB scan = new AABB(
                cx - r - 1.0, be.fieldBot() - 3.0, cz - r - 1.0,
                cx + r + 1.0, be.fieldTop() + 3.0, cz + r + 1.0
        );

        // Accumulates entity IDs that are actively controlled this tick.
        // Stale IDs (entities that left the field) are swept via retainAll below.
        Set<Integer> activeThisTick = new HashSet<>();

        for (Entity e : level.getEntities(null, scan)) {
            // Entities removed earlier this tick are skipped so no dead ID enters the accumulator.
            if (e.isRemoved()) continue;

            if (e instanceof ItemEntity item) {
                FieldItemHandler.tick(be, item, activeThisTick);

            } else if (e instanceof Player player && !player.isSpectator() && be.inHoriz(player)) {
                // Cancel fall damage and restore normal gravity while inside the field.
                player.fallDistance = 0.0f;
                if (player.isNoGravity()) player.setNoGravity(false);
            }
        }

        // Remove IDs that were captured previously but not seen this tick
        // (entity died, despawned, or escaped the horizontal bounds).
        be.capturedEntities.retainAll(activeThisTick);
    }

    /**
     * Call immediately before the block is broken or its tier drops to release
     * every held item entity so it doesn't remain frozen in mid-air.
     */
    public void releaseAll() {
        // The captured set is only filled on the server, so the client has nothing to release.
        if (level == null || level.isClientSide()) return;

        // The box is 1 block wider than the field horizontally and runs from 1 below bot to 2
        // above top. Captured items sit between bot − 0.5 and top.
        AABB area = new AABB(
                worldPosition.getX() + 0.5 - getRange() - 1.0, fieldBot() - 1.0,
                worldPosition.getZ() + 0.5 - getRange() - 1.0,
                worldPosition.getX() + 0.5 + getRange() + 1.0, fieldTop() + 2.0,
                worldPosition.getZ() + 0.5 + getRange() + 1.0
        );

        for (Entity e : level.getEntities(null, area)) {
            if (e instanceof ItemEntity item && capturedEntities.contains(item.getId())) {
                item.setNoGravity(false);
                item.hurtMarked = true;
            }
        }
        // Cleared so stale IDs cannot carry over if the block entity is reused.
        capturedEntities.clear();
    }

    // -----------------------------------------------------------------------
    // Client tick  (purely visual)
    // -----------------------------------------------------------------------

    public static void clientTick(Level level, BlockPos pos, BlockState state,
                                  VoidLevitatorBlockEntity be) {
        // Inactive levitators neither register with the client handler nor draw particles.
        if (!state.getValue(VoidLevitatorBlock.ACTIVE)) return;

        // Register this field with the client-side handler.
        LevitatorClientHandler.registerField(pos, be.getRange(), level.getGameTime(), level.dimension());

        // Registration happens before this check, so turning particles off leaves the client
        // handler working.
        if (!Config.LEVITATOR_PARTICLES_ENABLED.get()) return;

        int range   = be.getRange();
        int density = Config.LEVITATOR_PARTICLE_DENSITY.get();

        // --- Upward-drifting particles throughout the field area -------------
        // Particle Y range spans two blocks below to two blocks above the block's base.
        // Higher density spawns more particles and spawns them more often.
        int liftCount = Math.max(1, density / 3);
        // Count is max(1, density / 3), at a chance of 1 in max(1, 4 − density). Density 1 spawns
        // one particle a third of the time; density 9 spawns 3 every tick.
        for (int i = 0; i < liftCount; i++) {
            if (level.random.nextInt(Math.max(1, 4 - density)) == 0) {
                // Spreads particles ±range around the centre on both axes, matching the square
                // footprint.
                double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * range * 2;
                double y = pos.getY() - 2 + level.random.nextDouble() * 4.0;
                double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * range * 2;
                DustParticleOptions liftDust = new DustParticleOptions(
                        new Vector3f(0.7f, 0.85f, 0.95f), 0.8f);
                level.addParticle(liftDust, x, y, z, 0, 0.04, 0);
            }
        }

        // --- Bright glow at the block centre ---------------------------------
        if (Config.LEVITATOR_CORE_GLOW_ENABLED.get()) {
            // Count is 1 + density / 10, at a chance of 1 in max(1, 6 − density).
            int coreCount = 1 + density / 10;
            if (level.random.nextInt(Math.max(1, 6 - density)) == 0) {
                for (int i = 0; i < coreCount; i++) {
                    level.addParticle(
                            ParticleTypes.END_ROD,
                            pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 0.8,
                            pos.getY() + 0.5 + level.random.nextDouble() * 0.5,
                            pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 0.8,
                            0, 0.03, 0
                    );
                }
            }
        }

        // --- Cyan spark ring around the field's horizontal edge (tier ≥ 2) ---
        if (be.shardTier >= 2) {
            // The ring is a circle of radius range, so it touches the square field only at the
            // middle of each edge. Chance is 1 in max(1, 9 − density).
            int edgeCount = 1 + density / 12;
            if (level.random.nextInt(Math.max(1, 9 - density)) == 0) {
                for (int i = 0; i < edgeCount; i++) {
                    double angle = level.random.nextDouble() * Math.PI * 2;
                    double edgeX = pos.getX() + 0.5 + range * Math.cos(angle);
                    double edgeZ = pos.getZ() + 0.5 + range * Math.sin(angle);
                    level.addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                            edgeX, pos.getY() + level.random.nextDouble() * 2, edgeZ,
                            0, 0.02, 0);
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // NBT save / load / sync
    // -----------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The same "ShardTier" key is read by loadAdditional and written to the client update tag.
        tag.putInt("ShardTier", shardTier);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clamping keeps edited or out-of-range saves from indexing past TIER_HALF_WIDTHS.
        shardTier = Math.max(0, Math.min(tag.getInt("ShardTier"), MAX_TIER));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the tier to clients so their ticker uses the same range as the server.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("ShardTier", shardTier);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag, so the tier is included.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
