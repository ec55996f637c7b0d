// Stand-in for Minecraft's net.minecraft.world.level.storage.ServerLevelData
package net.minecraft.world.level.storage;

public interface ServerLevelData extends LevelData {
    void setGameTime(long time);
    void setDayTime(long time);
}
