// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The non-air blocks by position and one biome.
public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final int minY;
    protected final int maxY;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected Holder<Biome> biome;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos, int minY, int maxY) {
        this.chunkPos = chunkPos;
        this.minY = minY;
        this.maxY = maxY;
    }

    public ChunkPos getPos() { return chunkPos; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    // The previous state, null when nothing changed.
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        if (pos.getY() < minY || pos.getY() >= maxY) return null;
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos.immutable(), state);
        old = old == null ? Blocks.AIR.defaultBlockState() : old;
        unsaved |= old != state;
        return old == state ? null : old;
    }

    /**
     * The coordinates are ignored, while the game keeps a biome for each 4-block cell.
     */
    public Holder<Biome> getNoiseBiome(int x, int y, int z) { return biome; }

    public void fillBiomesFromNoise(BiomeSource source, Climate.Sampler sampler) {
        // Samples once, at the chunk's lowest corner in quarter-block coordinates.
        biome = source.getNoiseBiome(chunkPos.getMinBlockX() >> 2, minY >> 2, chunkPos.getMinBlockZ() >> 2, sampler);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
    public boolean isUnsaved() { return unsaved; }
}
