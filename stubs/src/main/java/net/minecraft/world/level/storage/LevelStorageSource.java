// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelStorageSource
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class LevelStorageSource {
    public static CompoundTag read(Path file) {
        try {
            return Files.isRegularFile(file) ? NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(CompoundTag tag, Path file) {
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class LevelStorageAccess {
        private final Path dir;

        public LevelStorageAccess(Path dir) { this.dir = dir; }

        public Path getDimensionPath(ResourceKey<Level> dimension) {
            ResourceLocation id = dimension.location();
            // Only the overworld is special-cased; the game keeps the nether and end in DIM-1 and
            // DIM1 folders, which this stub does not.
            return dimension == Level.OVERWORLD ? dir : dir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
        }
    }
}
