/*
 * Restores a player's void dimension as the player's save file is read, before the player joins.
 * onLoadFromFile reads the saved dimension and skips keys that are not void, are reserved or are
 * already loaded. For the rest it looks up the current key, creates that level, and queues the
 * player in MOVE_INTO when the key changed or in SEND_BACK when no current key exists. onLoggedIn
 * then acts on those queues, and onLoggedOut clears them, so the load event must come before the
 * login event for the same UUID.
 */
package com.tordevia.void_dimension.world;

import com.mojang.serialization.Dynamic;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Loads the saved void dimension of a logging in player, moving the player to its current key or sending the player back
 */
public final class VoidLogin {
    /** Players to move into the current key of their void dimension */
    private static final Map<UUID, ResourceKey<Level>> MOVE_INTO = new HashMap<>();

    /** Players whose void dimension is missing and who get sent back */
    private static final Set<UUID> SEND_BACK = new HashSet<>();

    private VoidLogin() {
    }

    /** Hooks the login events */
    public static void register(IEventBus bus) {
        bus.addListener(VoidLogin::onLoadFromFile);
        bus.addListener(VoidLogin::onLoggedIn);
        bus.addListener(VoidLogin::onLoggedOut);
    }

    private static void onLoadFromFile(PlayerEvent.LoadFromFile event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        MinecraftServer server = player.getServer();
        ResourceKey<Level> saved = savedDimension(server, player, event);
        // Reserved paths are never assigned to a player, so there is no owner's dimension to
        // restore
        if (saved == null || !VoidDimensions.isVoid(saved) || VoidNames.isReserved(saved.location().getPath())) {
            return;
        }
        // Already loaded, nothing to restore
        if (server.getLevel(saved) != null) {
            return;
        }

        ResourceKey<Level> current = VoidDimensions.currentKey(server, saved);
        if (current == null) {
            SEND_BACK.add(player.getUUID());
            return;
        }

        // Creating the level during the file load lets the getLevel lookup in onLoggedIn find it
        // later
        VoidDimensions.getOrCreate(server, current);
        if (!current.equals(saved)) {
            MOVE_INTO.put(player.getUUID(), current);
        }
    }

    private static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // remove returns true only when the UUID was queued, so each send back happens at most
        // once per load
        if (SEND_BACK.remove(player.getUUID())) {
            VoidDimensions.sendBack(player);
        }

        ResourceKey<Level> target = MOVE_INTO.remove(player.getUUID());
        ServerLevel level = target == null ? null : player.getServer().getLevel(target);
        if (level != null) {
            // Keeps the player's position and rotation, uses zero velocity and runs no action
            // after the move
            player.changeDimension(new DimensionTransition(
                    level, player.position(), Vec3.ZERO, player.getYRot(), player.getXRot(), DimensionTransition.DO_NOTHING));
        }
    }

    /**
     * Drops entries left by a player who disconnects between file load and login, so a stale move
     * or send back does not carry over to a later login
     */
    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        MOVE_INTO.remove(event.getEntity().getUUID());
        SEND_BACK.remove(event.getEntity().getUUID());
    }

    /**
     * The dimension from the player's save data, null when it is missing or could not be read
     */
    @Nullable
    private static ResourceKey<Level> savedDimension(MinecraftServer server, ServerPlayer player, PlayerEvent.LoadFromFile event) {
        CompoundTag tag;
        // The singleplayer host's data comes from the world's loaded player tag, not from a
        // per-player file
        if (server.isSingleplayerOwner(player.getGameProfile()) && server.getWorldData().getLoadedPlayerTag() != null) {
            tag = server.getWorldData().getLoadedPlayerTag();
        } else {
            File file = new File(event.getPlayerDirectory(), event.getPlayerUUID() + ".dat");
            if (!file.isFile()) {
                return null;
            }
            try {
                tag = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            } catch (IOException e) {
                return null;
            }
        }

        if (!tag.contains("Dimension")) {
            return null;
        }
        // A value that cannot be parsed gives null rather than an error
        return DimensionType.parseLegacy(new Dynamic<>(NbtOps.INSTANCE, tag.get("Dimension")))
                .result().orElse(null);
    }
}
