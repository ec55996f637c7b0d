/*
 * Server-wide saved data that maps each void owner to the players they let in, kept in the
 * overworld's data storage. get fetches or creates the one instance. grant and revoke change the
 * map and mark it dirty only when something actually changed. save writes the map as a flat list
 * of owner–member pairs, and load reads them back into the map.
 */
package com.tordevia.void_dimension.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Who may visit whose void, stored in overworld saved data. */
public class VoidAccess extends SavedData {
    private static final String DATA_NAME = "void_dimension_access";

    /** Owner to the players they granted access. */
    private final Map<UUID, Set<UUID>> members = new HashMap<>();

    /**
     * computeIfAbsent loads the stored data on first use, or builds an empty instance, and returns
     * that same instance on later calls.
     */
    public static VoidAccess get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(VoidAccess::new, VoidAccess::load, null), DATA_NAME);
    }

    /** The players this owner granted access, empty when none. */
    public Set<UUID> members(UUID owner) {
        // Set.copyOf gives an unmodifiable snapshot, so callers cannot change the stored set.
        return Set.copyOf(members.getOrDefault(owner, Set.of()));
    }

    /** Owners always reach their own void. */
    public boolean hasAccess(UUID owner, UUID player) {
        return owner.equals(player) || members.getOrDefault(owner, Set.of()).contains(player);
    }

    public void grant(UUID owner, UUID player) {
        // add returns false for a player who was already granted, so a repeated grant leaves the
        // data clean.
        if (members.computeIfAbsent(owner, id -> new HashSet<>()).add(player)) {
            setDirty();
        }
    }

    public void revoke(UUID owner, UUID player) {
        Set<UUID> granted = members.get(owner);
        if (granted != null && granted.remove(player)) {
            // Dropping an owner whose set is now empty keeps empty sets out of the map, which
            // matches load, since load never creates one.
            if (granted.isEmpty()) {
                members.remove(owner);
            }
            setDirty();
        }
    }

    private static VoidAccess load(CompoundTag tag, HolderLookup.Provider registries) {
        VoidAccess data = new VoidAccess();
        // A tag without Access gives an empty list, so the data loads with no entries.
        ListTag entries = tag.getList("Access", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            data.members.computeIfAbsent(entry.getUUID("Owner"), id -> new HashSet<>()).add(entry.getUUID("Member"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag entries = new ListTag();
        // For example, an owner with two members writes two entries, each repeating the owner's
        // UUID.
        for (Map.Entry<UUID, Set<UUID>> owner : members.entrySet()) {
            for (UUID member : owner.getValue()) {
                CompoundTag entry = new CompoundTag();
                entry.putUUID("Owner", owner.getKey());
                entry.putUUID("Member", member);
                entries.add(entry);
            }
        }
        tag.put("Access", entries);
        return tag;
    }
}
