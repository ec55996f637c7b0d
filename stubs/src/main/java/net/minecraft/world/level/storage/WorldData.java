// Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public interface WorldData {
    CompoundTag getLoadedPlayerTag();
    ServerLevelData overworldData();
}
