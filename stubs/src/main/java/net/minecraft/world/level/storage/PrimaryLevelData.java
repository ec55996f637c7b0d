// Stand-in for Minecraft's net.minecraft.world.level.storage.PrimaryLevelData
package net.minecraft.world.level.storage;

import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.GameRules;

public class PrimaryLevelData implements ServerLevelData, WorldData {
    /**
     * Rules start at defaults and ignore the tag, unlike the game.
     */
    private final GameRules gameRules = new GameRules();
    private final CompoundTag tag;

    public PrimaryLevelData(CompoundTag tag) { this.tag = tag; }
    public CompoundTag createTag() { return tag; }
    public BlockPos getSpawnPos() { return new BlockPos(tag.getInt("SpawnX"), tag.getInt("SpawnY"), tag.getInt("SpawnZ")); }

    public void setSpawn(BlockPos pos) {
        tag.putInt("SpawnX", pos.getX());
        tag.putInt("SpawnY", pos.getY());
        tag.putInt("SpawnZ", pos.getZ());
    }

    public long getGameTime() { return tag.getLong("Time"); }
    public void setGameTime(long time) { tag.putLong("Time", time); }
    public long getDayTime() { return tag.getLong("DayTime"); }
    public void setDayTime(long time) { tag.putLong("DayTime", time); }
    public float getDayTimePerTick() { return 1.0F; }
    public GameRules getGameRules() { return gameRules; }
    public long getSeed() { return tag.getLong("Seed"); }
    public ServerLevelData overworldData() { return this; }
    /**
     * Null here, while the game returns the player tag it loaded.
     */
    public CompoundTag getLoadedPlayerTag() { return null; }
}
