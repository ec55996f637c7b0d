// Stand-in for Minecraft's net.minecraft.world.level.storage.DerivedLevelData
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;

public class DerivedLevelData implements ServerLevelData {
    private final ServerLevelData wrapped;

    /**
     * Drops worldData, which Minecraft's DerivedLevelData keeps for some of its settings.
     */
    public DerivedLevelData(WorldData worldData, ServerLevelData wrapped) { this.wrapped = wrapped; }
    public BlockPos getSpawnPos() { return wrapped.getSpawnPos(); }
    public long getGameTime() { return wrapped.getGameTime(); }
    public long getDayTime() { return wrapped.getDayTime(); }
    public float getDayTimePerTick() { return wrapped.getDayTimePerTick(); }
    public GameRules getGameRules() { return wrapped.getGameRules(); }
    public void setGameTime(long time) { }
    public void setDayTime(long time) { }
}
