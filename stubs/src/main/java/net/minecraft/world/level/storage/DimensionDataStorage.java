// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dir;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dir, HolderLookup.Provider registries) {
        this.dir = dir;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag tag = LevelStorageSource.read(dir.resolve(n + ".dat"));
            // The factory's data-fix type is ignored, so old files load without upgrade, unlike
            // the game.
            return tag == null ? factory.constructor().get() : factory.deserializer().apply(tag.getCompound("data"), registries);
        });
    }

    public void save() { cache.forEach((name, data) -> data.save(dir.resolve(name + ".dat"), registries)); }
}
