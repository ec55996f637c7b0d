// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache
package net.minecraft.server.level;

import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    /**
     * Built without the seed, unlike Minecraft, which seeds it.
     */
    private final RandomState randomState = new RandomState(new Climate.Sampler());

    public ServerChunkCache(ChunkGenerator generator) { this.generator = generator; }

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
}
