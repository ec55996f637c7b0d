package com.tordevia.void_dimension.world;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;

import org.jetbrains.annotations.Nullable;

/**
 * The level data behind a void dimension, follows the overworld unless the owner fixed the time
 */
public class VoidLevelData extends DerivedLevelData {

    private final MinecraftServer server;

    @Nullable
    private final UUID owner;

    public VoidLevelData(WorldData worldData, ServerLevelData overworldData, MinecraftServer server, @Nullable UUID owner) {
        super(worldData, overworldData);
        this.server = server;
        this.owner = owner;
    }

    /**
     * The owner's time choice or the shared cycle for ownerless voids
     */
    private VoidTime time() {
        // Ownerless voids never consult the settings store, so they always follow the shared
        // cycle.
        return owner == null ? VoidTime.CYCLE : VoidSettings.get(server).time(owner);
    }

    @Override
    public long getDayTime() {
        VoidTime time = time();
        // A fixed time returns the same stored value on every call, so the clock stays put;
        // otherwise the overworld's clock is used.
        return time.isFixed() ? time.dayTime() : super.getDayTime();
    }

    @Override
    public float getDayTimePerTick() {
        // A fixed time reports no advance per tick, which keeps it consistent with the frozen
        // value from getDayTime.
        return time().isFixed() ? 0.0F : super.getDayTimePerTick();
    }
}
