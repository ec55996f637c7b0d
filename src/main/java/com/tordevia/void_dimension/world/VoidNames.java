package com.tordevia.void_dimension.world;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Remembers the dimension path assigned to each player
 */
public class VoidNames extends SavedData {
    private static final String DATA_NAME = "void_dimension_names";

    /** Paths that are never given to a player */
    private static final Set<String> RESERVED = Set.of("the_void", "the_void_overworld", "the_void_nether");

    private final Map<UUID, String> paths = new HashMap<>();

    /** The name store of this server, empty on a fresh world */
    public static VoidNames get(MinecraftServer server) {
        // Stored with the overworld, so every dimension of the server shares one name table.
        return server.overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(VoidNames::new, VoidNames::load, null), DATA_NAME);
    }

    public static boolean isReserved(String path) {
        return RESERVED.contains(path);
    }

    /** The path this player was assigned, null when the player has none */
    public String pathOf(UUID owner) {
        return paths.get(owner);
    }

    /** The player that was assigned this path, null when none was */
    public UUID ownerOf(String path) {
        // Linear scan of all players. If two players share a path, whichever entry is found first
        // wins.
        for (Map.Entry<UUID, String> entry : paths.entrySet()) {
            if (entry.getValue().equals(path)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The dimension path for this player, the sanitized name unless it is empty, reserved or taken
     */
    public String wantedPath(UUID owner, String playerName) {
        // Every character outside a-z, 0-9, underscore, dot and dash becomes an underscore. For
        // example, "Ünal Two" becomes "_nal_two". Locale.ROOT keeps the case mapping the same on
        // every host.
        String base = playerName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
        UUID holder = ownerOf(base);
        // A path already held by this same owner is kept as is.
        if (base.isEmpty() || isReserved(base) || (holder != null && !holder.equals(owner))) {
            // The UUID prefix keeps players with the same sanitized name apart
            return (base.isEmpty() ? "" : base + "_") + owner.toString().substring(0, 8);
        }
        return base;
    }

    /** Stores the path of this player, marks the data dirty when it changed */
    public void assign(UUID owner, String path) {
        // put returns the previous path, or null for a new owner, so new and changed entries both
        // mark the data dirty.
        if (!path.equals(paths.put(owner, path))) {
            setDirty();
        }
    }

    public void remove(UUID owner) {
        if (paths.remove(owner) != null) {
            setDirty();
        }
    }

    private static VoidNames load(CompoundTag tag, HolderLookup.Provider registries) {
        VoidNames data = new VoidNames();
        ListTag entries = tag.getList("Names", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            data.paths.put(entry.getUUID("Owner"), entry.getString("Path"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag entries = new ListTag();
        for (Map.Entry<UUID, String> path : paths.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("Owner", path.getKey());
            entry.putString("Path", path.getValue());
            entries.add(entry);
        }
        tag.put("Names", entries);
        return tag;
    }
}
