// Stand-in for Minecraft's net.minecraft.server.MinecraftServer
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private static RegistryAccess registries;
    /**
     * Runs each task at once on the calling thread, unlike Minecraft's background worker pool.
     */
    public final Executor executor = Runnable::run;
    public final LevelStorageSource.LevelStorageAccess storageSource;
    public final ChunkProgressListenerFactory progressListenerFactory = radius -> new ChunkProgressListener() { };
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Path levelDat;
    private final PrimaryLevelData worldData;
    private final GameProfileCache profileCache;
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDir) {
        storageSource = new LevelStorageSource.LevelStorageAccess(worldDir);
        CompoundTag tag = LevelStorageSource.read(levelDat = worldDir.resolve("level.dat"));
        worldData = new PrimaryLevelData(tag == null ? new CompoundTag() : tag);
        playerList = new PlayerList(this, worldDir.resolve("playerdata"));
        profileCache = new GameProfileCache(worldDir.resolveSibling("usercache.json"));
        for (Map.Entry<ResourceKey<LevelStem>, LevelStem> stem : registryAccess().registryOrThrow(Registries.LEVEL_STEM).entrySet()) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, stem.getKey().location());
            boolean overworld = key == Level.OVERWORLD;
            levels.put(key, new ServerLevel(this, executor, storageSource, overworld ? worldData : new DerivedLevelData(worldData, worldData),
                    key, stem.getValue(), progressListenerFactory.create(11), false, worldData.getSeed(), List.of(), overworld, null));
        }
        // A new world spawns at x 0, z 0 at the generator's spawn height, with none of Minecraft's
        // search for a suitable spawn spot.
        if (tag == null) worldData.setSpawn(new BlockPos(0, overworld().getChunkSource().getGenerator().getSpawnHeight(overworld()), 0));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /**
     * Built once per JVM and shared by every server, from fixed entries plus dimension files on
     * the classpath, unlike Minecraft, which loads registries from data packs for each world.
     */
    public static RegistryAccess builtinRegistries() {
        if (registries == null) {
            Registry<DimensionType> types = new Registry<>(Registries.DIMENSION_TYPE);
            Registry.register(types, ResourceLocation.parse("overworld"), new DimensionType(false, -64, 384));
            Registry.register(types, ResourceLocation.parse("the_nether"), new DimensionType(true, 0, 256));
            Registry.register(types, ResourceLocation.parse("the_end"), new DimensionType(false, 0, 256));
            Registry<Biome> biomes = new Registry<>(Registries.BIOME);
            for (String biome : List.of("plains", "the_void", "the_end", "nether_wastes")) {
                Registry.register(biomes, ResourceLocation.parse(biome), new Biome());
            }
            Registry<LevelStem> stems = new Registry<>(Registries.LEVEL_STEM);
            BlockState dirt = Blocks.DIRT.defaultBlockState();
            Registry.register(stems, ResourceLocation.parse("overworld"), stem(types, biomes, "overworld", "plains",
                    List.of(Blocks.BEDROCK.defaultBlockState(), dirt, dirt, Blocks.GRASS_BLOCK.defaultBlockState())));
            try {
                for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                    try (Stream<Path> walk = Files.walk(Path.of(url.toURI()), 3)) {
                        // The walk depth of 3 reads only files directly under
                        // data/<namespace>/dimension, and only the type and a fixed biome are
                        // taken from each, whatever generator the file names.
                        for (Path file : walk.filter(p -> p.getParent().endsWith("dimension")).sorted().toList()) {
                            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                            Registry.register(stems, ResourceLocation.parse(file.getName(file.getNameCount() - 3) + ":" + file.getFileName().toString().replace(".json", "")),
                                    stem(types, biomes, json.get("type").getAsString(), json.getAsJsonObject("generator").getAsJsonObject("settings").get("biome").getAsString(), List.of()));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            registries = new RegistryAccess.ImmutableRegistryAccess(Map.of(Registries.DIMENSION_TYPE, types, Registries.BIOME, biomes, Registries.LEVEL_STEM, stems));
        }
        return registries;
    }

    private static LevelStem stem(Registry<DimensionType> types, Registry<Biome> biomes, String type, String biome, List<BlockState> layers) {
        return new LevelStem(types.getHolder(ResourceLocation.parse(type)).orElseThrow(),
                new ChunkGenerator(new FixedBiomeSource(biomes.getHolder(ResourceLocation.parse(biome)).orElseThrow()), layers));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Map<ResourceKey<Level>, ServerLevel> forgeGetWorldMap() { return levels; }
    public void markWorldsDirty() { }
    public RegistryAccess registryAccess() { return builtinRegistries(); }
    public PrimaryLevelData getWorldData() { return worldData; }
    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public Commands getCommands() { return commands; }
    /**
     * Always false here, while Minecraft compares the profile with the single-player host.
     */
    public boolean isSingleplayerOwner(GameProfile profile) { return false; }
    /**
     * Does nothing here, while Minecraft sends each player the current time.
     */
    public void forceTimeSynchronization() { }
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        List.copyOf(levels.values()).forEach(level -> level.tick(hasTimeLeft));
    }

    public void stopServer() {
        List.copyOf(playerList.getPlayers()).forEach(playerList::remove);
        levels.values().forEach(level -> level.save(null, true, false));
        LevelStorageSource.write(worldData.createTag(), levelDat);
    }

}
