// Stand-in for Minecraft's net.minecraft.world.level.Level
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final RandomSource random = RandomSource.create();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final LevelData levelData;
    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    private final boolean isClientSide;
    private final DamageSources damageSources = new DamageSources(registryAccess());

    protected Level(ResourceKey<Level> dimension, LevelData levelData, Holder<DimensionType> dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.levelData = levelData;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType.value(); }
    public Holder<DimensionType> dimensionTypeRegistration() { return dimensionType; }
    public boolean isClientSide() { return isClientSide; }
    public LevelData getLevelData() { return levelData; }
    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    /**
     * Always returns null here, while Minecraft's ServerLevel returns its server.
     */
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return MinecraftServer.builtinRegistries(); }
    public DamageSources damageSources() { return damageSources; }
    public int getMinBuildHeight() { return dimensionType().minY(); }
    public int getMaxBuildHeight() { return getMinBuildHeight() + dimensionType().height(); }
    /**
     * Creates a new chunk on first access rather than loading or generating one.
     */
    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isLoaded(BlockPos pos) { return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4)); }
    public BlockState getBlockState(BlockPos pos) { return getChunkAt(pos).getBlockState(pos); }

    /**
     * Unlike Minecraft, positions outside build height are not rejected and neighbours are never
     * updated.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getChunkAt(pos).setBlockState(pos, state, false);
        if (old == null) return false;
        if (!isClientSide) {
            old.onRemove(this, pos, state, false);
            state.onPlace(this, pos, old, false);
        }
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null) {
                be.setBlockState(state);
            } else if ((be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state)) != null) {
                setBlockEntity(be);
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * Always places air, ignoring isMoving and any fluid that Minecraft would leave behind.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
    /**
     * Does nothing here, while Minecraft declares it abstract.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }
    public BlockEntity getBlockEntity(BlockPos pos) { return getChunkAt(pos).getBlockEntities().get(pos); }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = getChunkAt(be.getBlockPos()).getBlockEntities().put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        blockEntityChanged(be.getBlockPos());
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = getChunkAt(pos).getBlockEntities().remove(pos);
        if (be != null) be.setRemoved();
        blockEntityChanged(pos);
    }

    public void blockEntityChanged(BlockPos pos) { getChunkAt(pos).setUnsaved(true); }

    public void tickBlockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        chunks.values().forEach(chunk -> all.addAll(chunk.getBlockEntities().values()));
        for (BlockEntity be : all) {
            BlockState state = getBlockState(be.getBlockPos());
            if (!be.isRemoved() && state.getBlock() instanceof EntityBlock block) {
                var ticker = block.getTicker(this, state, (BlockEntityType) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /**
     * Always returns true, even for an entity that is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return entities.stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(area)).toList();
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    /**
     * Records the sound on every other ServerPlayer regardless of distance, while Minecraft sends
     * it only to nearby players.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { for (Entity e : entities) if (e != player && e instanceof ServerPlayer p) p.sounds.add(sound); }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { }
}
