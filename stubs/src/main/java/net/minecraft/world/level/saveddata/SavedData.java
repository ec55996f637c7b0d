// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData
package net.minecraft.world.level.saveddata;

import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.storage.LevelStorageSource;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
    public void setDirty() { dirty = true; }

    public void save(Path file, HolderLookup.Provider registries) {
        if (dirty) {
            CompoundTag root = new CompoundTag();
            // No data version is stored beside "data", unlike the game, which adds one.
            root.put("data", save(new CompoundTag(), registries));
            LevelStorageSource.write(root, file);
            dirty = false;
        }
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer,
            DataFixTypes type) {
    }
}
