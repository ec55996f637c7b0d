// Stand-in for Minecraft's net.minecraft.world.level.CustomSpawner
package net.minecraft.world.level;

public interface CustomSpawner {
}
