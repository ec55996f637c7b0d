// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.ForcedChunksSavedData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    public final List<BlockPos> blockUpdates = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerLevelData data;
    private final Path dir;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final boolean tickTime;

    public ServerLevel(MinecraftServer server, Executor dispatcher, LevelStorageSource.LevelStorageAccess levelStorageAccess,
            ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem levelStem,
            ChunkProgressListener progressListener, boolean isDebug, long biomeZoomSeed,
            List<CustomSpawner> customSpawners, boolean tickTime, RandomSequences randomSequences) {
        super(dimension, levelData, levelStem.type(), false);
        this.server = server;
        data = levelData;
        dir = levelStorageAccess.getDimensionPath(dimension);
        dataStorage = new DimensionDataStorage(dir.resolve("data"), registryAccess());
        chunkSource = new ServerChunkCache(levelStem.generator());
        this.tickTime = tickTime;
        getForcedChunks().forEach(c -> getChunk(ChunkPos.getX(c), ChunkPos.getZ(c)));
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public long getSeed() { return server.getWorldData().getSeed(); }
    public BlockPos getSharedSpawnPos() { return levelData.getSpawnPos(); }

    /**
     * Loads or generates the chunk synchronously on first access, with one file per chunk under
     * chunks, rather than Minecraft's region files and generation status pipeline.
     */
    public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(x, z));
        if (chunk == null) {
            chunks.put(ChunkPos.asLong(x, z), chunk = new LevelChunk(this, new ChunkPos(x, z)));
            CompoundTag tag = LevelStorageSource.read(chunkFile(chunk));
            if (tag == null) {
                chunk.fillBiomesFromNoise(chunkSource.getGenerator().getBiomeSource(), chunkSource.randomState().sampler());
                chunkSource.getGenerator().fillFromNoise(chunk);
            } else {
                chunk.read(tag);
            }
            chunk.setUnsaved(tag == null);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, tag == null));
        }
        return chunk;
    }

    private Path chunkFile(LevelChunk chunk) { return dir.resolve("chunks").resolve(chunk.getPos().x + "." + chunk.getPos().z + ".dat"); }

    public boolean setChunkForced(int x, int z, boolean forced) {
        if (forced) getChunk(x, z);
        ForcedChunksSavedData data = forcedChunksData();
        long chunk = ChunkPos.asLong(x, z);
        if (!(forced ? data.getChunks().add(chunk) : data.getChunks().remove(chunk))) return false;
        data.setDirty();
        return true;
    }

    public LongSet getForcedChunks() { return forcedChunksData().getChunks(); }
    private ForcedChunksSavedData forcedChunksData() { return dataStorage.computeIfAbsent(ForcedChunksSavedData.factory(), "chunks"); }
    /**
     * Records the position for inspection instead of sending a block change to clients as
     * Minecraft does; flags and states are ignored.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates.add(pos.immutable()); }

    /**
     * No weather, chunk or block ticks run here, unlike Minecraft; only time, block entities and
     * entities advance.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        if (tickTime) {
            data.setGameTime(data.getGameTime() + 1);
            data.setDayTime(data.getDayTime() + (long) levelData.getDayTimePerTick());
        }
        tickBlockEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && entity.level() == this && !NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        entities.removeIf(e -> e.isRemoved() && !(e instanceof ServerPlayer));
    }

    public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        removeEntity(player);
    }

    public void save(ProgressListener progress, boolean flush, boolean skipSave) {
        if (skipSave) return;
        for (LevelChunk chunk : chunks.values()) {
            if (chunk.isUnsaved()) {
                LevelStorageSource.write(chunk.write(), chunkFile(chunk));
                chunk.setUnsaved(false);
            }
        }
        dataStorage.save();
    }

    public void close() throws IOException { save(null, true, false); }
}
