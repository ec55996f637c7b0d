// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;

public interface LevelData {
    BlockPos getSpawnPos();
    long getGameTime();
    long getDayTime();
    GameRules getGameRules();
    float getDayTimePerTick();
}
