// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public record RandomState(Climate.Sampler sampler) {
}
