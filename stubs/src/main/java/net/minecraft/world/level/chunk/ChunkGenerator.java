// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator (here: the flat generator)
package net.minecraft.world.level.chunk;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final List<BlockState> layers;

    public ChunkGenerator(BiomeSource biomeSource, List<BlockState> layers) {
        this.biomeSource = biomeSource;
        this.layers = layers;
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    public int getSpawnHeight(Level level) { return level.getMinBuildHeight() + layers.size(); }

    /**
     * Runs at once and returns nothing, unlike the game's version, which takes more arguments and
     * returns a future.
     */
    public void fillFromNoise(ChunkAccess chunk) {
        for (int i = 0; i < layers.size() * 256; i++) {
            BlockPos pos = new BlockPos(chunk.chunkPos.getMinBlockX() + (i & 15), chunk.minY + (i >> 8), chunk.chunkPos.getMinBlockZ() + (i >> 4 & 15));
            chunk.setBlockState(pos, layers.get(i >> 8), false);
        }
    }
}
