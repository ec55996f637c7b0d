/*
 * Stores which VoidType each owner picked, keyed by UUID, in overworld saved data, written as a
 * list of Owner/Type entries. typeOf gives END when nothing is stored, and load also turns unknown
 * names into END. has is therefore the only way to tell a stored END from no choice at all.
 */
package com.tordevia.void_dimension.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** The kind of void each owner chose, stored in overworld saved data. */
public class VoidTypes extends SavedData {
    private static final String DATA_NAME = "void_dimension_types";

    /**
     * Owner UUID to chosen kind, shared by every caller of get.
     */
    private final Map<UUID, VoidType> types = new HashMap<>();

    public static VoidTypes get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(VoidTypes::new, VoidTypes::load, null), DATA_NAME);
    }

    public boolean has(UUID owner) {
        return types.containsKey(owner);
    }

    /** The owner's kind, or {@link VoidType#END} when none is stored. */
    public VoidType typeOf(UUID owner) {
        return types.getOrDefault(owner, VoidType.END);
    }

    public void set(UUID owner, VoidType type) {
        // put returns the previous value, which is null on the first set, so only a real change
        // marks the data dirty. Setting the same kind twice leaves it clean.
        if (types.put(owner, type) != type) {
            setDirty();
        }
    }

    public void remove(UUID owner) {
        if (types.remove(owner) != null) {
            setDirty();
        }
    }

    private static VoidTypes load(CompoundTag tag, HolderLookup.Provider registries) {
        VoidTypes data = new VoidTypes();
        ListTag entries = tag.getList("Types", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            // Unrecognised type names load as END rather than failing.
            data.types.put(entry.getUUID("Owner"), VoidType.byName(entry.getString("Type")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag entries = new ListTag();
        for (Map.Entry<UUID, VoidType> type : types.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("Owner", type.getKey());
            // Stored by constant name, which is the form VoidType.byName reads back.
            entry.putString("Type", type.getValue().name());
            entries.add(entry);
        }
        tag.put("Types", entries);
        return tag;
    }
}
