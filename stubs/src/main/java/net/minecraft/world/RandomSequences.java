// Stand-in for Minecraft's net.minecraft.world.RandomSequences
package net.minecraft.world;

public class RandomSequences {
}
