package com.tordevia.void_dimension.world;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Each player's own void is the level void_dimension:&lt;path&gt;, the path taken from {@link VoidNames} and the
 * template from the owner's {@link VoidType}. Levels are made on demand while the server runs.
 */
public final class VoidDimensions {
    private static final String NAMESPACE = "void_dimension";

    /** Where a void is entered when its owner set no spawn. */
    private static final Vec3 DEFAULT_SPAWN = new Vec3(0.5, 100.0, 0.5);

    /** Players being moved out and back while their void is remade. */
    private static final Set<UUID> RELOCATING = new HashSet<>();

    private VoidDimensions() {
    }

    public static boolean isVoid(ResourceKey<Level> key) {
        return key.location().getNamespace().equals(NAMESPACE);
    }

    private static ResourceKey<Level> keyOf(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(NAMESPACE, path));
    }

    /** The owner of this void, null outside voids and for the shared ones. */
    public static @Nullable UUID ownerOf(MinecraftServer server, ResourceKey<Level> key) {
        if (!isVoid(key) || VoidNames.isReserved(key.location().getPath())) {
            return null;
        }
        return VoidNames.get(server).ownerOf(key.location().getPath());
    }

    /** The key of the void whose path was saved, null when nobody holds that path any more. */
    public static @Nullable ResourceKey<Level> currentKey(MinecraftServer server, ResourceKey<Level> saved) {
        VoidNames names = VoidNames.get(server);
        UUID owner = names.ownerOf(saved.location().getPath());
        return owner == null ? null : keyOf(names.pathOf(owner));
    }

    /** The loaded level of this void, made from its owner's type template when it isn't loaded. */
    public static ServerLevel getOrCreate(MinecraftServer server, ResourceKey<Level> key) {
        ServerLevel existing = server.getLevel(key);
        if (existing != null) {
            return existing;
        }
        UUID owner = ownerOf(server, key);
        VoidType type = owner == null ? VoidType.END : VoidTypes.get(server).typeOf(owner);
        LevelStem stem = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM).get(type.template());
        ServerLevel overworld = server.overworld();
        VoidLevelData levelData = new VoidLevelData(server.getWorldData(), server.getWorldData().overworldData(),
                server, owner);
        ServerLevel level = new ServerLevel(server, server.executor, server.storageSource, levelData, key, stem,
                server.progressListenerFactory.create(11), false, overworld.getSeed(), List.of(), false, null);
        server.forgeGetWorldMap().put(key, level);
        server.markWorldsDirty();
        return level;
    }

    /** Gives the player a void of this type and sends them in. */
    public static void createAndEnter(ServerPlayer player, VoidType type) {
        MinecraftServer server = player.getServer();
        UUID owner = player.getUUID();
        VoidNames names = VoidNames.get(server);
        names.assign(owner, names.wantedPath(owner, player.getGameProfile().getName()));
        VoidTypes.get(server).set(owner, type);
        ServerLevel level = getOrCreate(server, keyOf(names.pathOf(owner)));
        // One block to stand on under the default spawn.
        BlockPos floor = BlockPos.containing(DEFAULT_SPAWN).below();
        if (level.getBlockState(floor).isAir()) {
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        }
        enter(player, owner);
    }

    /** Sends the player to the owner's void, at its saved spawn or the default one. */
    public static void enter(ServerPlayer player, UUID owner) {
        MinecraftServer server = player.getServer();
        ServerLevel level = getOrCreate(server, keyOf(VoidNames.get(server).pathOf(owner)));
        VoidSettings.Spawn spawn = VoidSettings.get(server).spawn(owner);
        Vec3 pos = spawn == null ? DEFAULT_SPAWN : spawn.pos();
        float yaw = spawn == null ? player.getYRot() : spawn.yaw();
        player.fallDistance = 0.0F;
        player.changeDimension(new DimensionTransition(
                level, pos, Vec3.ZERO, yaw, player.getXRot(), DimensionTransition.DO_NOTHING));
    }

    /** Sends the player to the overworld's shared spawn. */
    public static void sendBack(ServerPlayer player) {
        ServerLevel overworld = player.getServer().overworld();
        player.fallDistance = 0.0F;
        player.changeDimension(new DimensionTransition(overworld, Vec3.atBottomCenterOf(overworld.getSharedSpawnPos()),
                Vec3.ZERO, player.getYRot(), player.getXRot(), DimensionTransition.DO_NOTHING));
    }

    public static boolean isRelocating(ServerPlayer player) {
        return RELOCATING.contains(player.getUUID());
    }

    /**
     * Stores the owner's new type. A loaded void is remade from the new template: everyone inside is moved out,
     * the level is saved and closed, made again and everyone is put back where they stood.
     */
    public static void changeType(MinecraftServer server, UUID owner, VoidType type) throws IOException {
        VoidTypes.get(server).set(owner, type);
        String path = VoidNames.get(server).pathOf(owner);
        ServerLevel old = path == null ? null : server.getLevel(keyOf(path));
        if (old == null) {
            return;
        }
        ResourceKey<Level> key = old.dimension();
        List<ServerPlayer> inside = new ArrayList<>(old.players());
        List<DimensionTransition> places = new ArrayList<>();
        ServerLevel overworld = server.overworld();
        Vec3 outside = Vec3.atBottomCenterOf(overworld.getSharedSpawnPos());
        try {
            for (ServerPlayer player : inside) {
                RELOCATING.add(player.getUUID());
                places.add(new DimensionTransition(old, player.position(), Vec3.ZERO,
                        player.getYRot(), player.getXRot(), DimensionTransition.DO_NOTHING));
                player.changeDimension(new DimensionTransition(overworld, outside, Vec3.ZERO,
                        player.getYRot(), player.getXRot(), DimensionTransition.DO_NOTHING));
            }
            old.save(null, true, false);
            old.close();
            server.forgeGetWorldMap().remove(key);
            server.markWorldsDirty();
            ServerLevel level = getOrCreate(server, key);
            for (int i = 0; i < inside.size(); i++) {
                DimensionTransition place = places.get(i);
                inside.get(i).changeDimension(new DimensionTransition(level, place.pos(), Vec3.ZERO,
                        place.yRot(), place.xRot(), DimensionTransition.DO_NOTHING));
            }
        } finally {
            for (ServerPlayer player : inside) {
                RELOCATING.remove(player.getUUID());
            }
        }
    }
}
