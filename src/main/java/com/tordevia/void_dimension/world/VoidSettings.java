/*
 * Keeps one CompoundTag per owner UUID. It holds boolean flags named after VoidSetting constants,
 * a "Time" string and a "Spawn" compound, and the whole map is saved as a list of Owner/Settings
 * pairs. Every write goes through edit, which marks the data dirty and creates the owner's tag on
 * first use. Reads never create tags and fall back to defaults.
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
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Owner-set rules, time of day and saved spawn, per owner, stored in overworld saved data. */
public class VoidSettings extends SavedData {
    private static final String DATA_NAME = "void_dimension_settings";

    /** A saved spawn point: where to stand and which way to face. */
    public record Spawn(Vec3 pos, float yaw) {
    }

    /**
     * Owner UUID to that owner's settings tag. An owner with no tag reads every value as its
     * default.
     */
    private final Map<UUID, CompoundTag> owners = new HashMap<>();

    /**
     * The overworld's data storage loads this once under DATA_NAME and returns the same instance
     * afterwards, so every caller shares one map.
     */
    public static VoidSettings get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(VoidSettings::new, VoidSettings::load, null), DATA_NAME);
    }

    public boolean isEnabled(UUID owner, VoidSetting setting) {
        CompoundTag tag = owners.get(owner);
        // Checked in order: a hidden setting always gives its default, then a missing tag or
        // missing byte entry gives the default, and otherwise the stored flag wins. PVP with
        // nothing stored reads true.
        return !setting.hidden() && tag != null && tag.contains(setting.name(), Tag.TAG_BYTE)
                ? tag.getBoolean(setting.name()) : setting.defaultValue();
    }

    public boolean toggle(UUID owner, VoidSetting setting) {
        // Flips the effective value, not the stored one. The first toggle of FALL_LOOP (default
        // false) stores true and returns true.
        boolean on = !isEnabled(owner, setting);
        edit(owner).putBoolean(setting.name(), on);
        return on;
    }

    public VoidTime time(UUID owner) {
        CompoundTag tag = owners.get(owner);
        // A tag with no Time entry also ends up NOON, since byName falls back to NOON for any name
        // it does not match.
        return tag == null ? VoidTime.NOON : VoidTime.byName(tag.getString("Time"));
    }

    public void setTime(UUID owner, VoidTime time) {
        edit(owner).putString("Time", time.name());
    }

    public @Nullable Spawn spawn(UUID owner) {
        CompoundTag tag = owners.get(owner);
        // Null means no spawn is saved for this owner.
        if (tag == null || !tag.contains("Spawn", Tag.TAG_COMPOUND)) {
            return null;
        }
        CompoundTag spawn = tag.getCompound("Spawn");
        return new Spawn(new Vec3(spawn.getDouble("X"), spawn.getDouble("Y"), spawn.getDouble("Z")),
                spawn.getFloat("Yaw"));
    }

    public void setSpawn(UUID owner, @Nullable Spawn spawn) {
        if (spawn == null) {
            // Clearing still goes through edit, so it creates an empty tag and marks the data
            // dirty even when no spawn was stored.
            edit(owner).remove("Spawn");
            return;
        }
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", spawn.pos().x);
        tag.putDouble("Y", spawn.pos().y);
        tag.putDouble("Z", spawn.pos().z);
        tag.putFloat("Yaw", spawn.yaw());
        edit(owner).put("Spawn", tag);
    }

    /**
     * Only marks the data dirty when the owner actually had a tag.
     */
    public void remove(UUID owner) {
        if (owners.remove(owner) != null) {
            setDirty();
        }
    }

    /**
     * Marks dirty before returning, so callers only need to write into the returned tag.
     */
    private CompoundTag edit(UUID owner) {
        setDirty();
        return owners.computeIfAbsent(owner, id -> new CompoundTag());
    }

    private static VoidSettings load(CompoundTag tag, HolderLookup.Provider registries) {
        VoidSettings data = new VoidSettings();
        ListTag owners = tag.getList("Owners", Tag.TAG_COMPOUND);
        for (int i = 0; i < owners.size(); i++) {
            CompoundTag ownerTag = owners.getCompound(i);
            // Each settings tag is kept as read, without checking its keys.
            data.owners.put(ownerTag.getUUID("Owner"), ownerTag.getCompound("Settings"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag owners = new ListTag();
        for (Map.Entry<UUID, CompoundTag> entry : this.owners.entrySet()) {
            CompoundTag ownerTag = new CompoundTag();
            ownerTag.putUUID("Owner", entry.getKey());
            // The live tag is added by reference, not copied.
            ownerTag.put("Settings", entry.getValue());
            owners.add(ownerTag);
        }
        tag.put("Owners", owners);
        return tag;
    }
}
