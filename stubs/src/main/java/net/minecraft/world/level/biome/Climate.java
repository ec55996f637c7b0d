// Stand-in for Minecraft's net.minecraft.world.level.biome.Climate
package net.minecraft.world.level.biome;

public class Climate {
    public static final class Sampler {
    }
}
