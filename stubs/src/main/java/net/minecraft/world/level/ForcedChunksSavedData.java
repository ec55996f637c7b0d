// Stand-in for Minecraft's net.minecraft.world.level.ForcedChunksSavedData
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class ForcedChunksSavedData extends SavedData {
    private final LongSet chunks;

    private ForcedChunksSavedData(long[] chunks) { this.chunks = new LongOpenHashSet(chunks); }

    /**
     * Passes null where Minecraft gives a data fixer type.
     */
    public static SavedData.Factory<ForcedChunksSavedData> factory() {
        return new SavedData.Factory<>(() -> new ForcedChunksSavedData(new long[0]),
                (tag, registries) -> new ForcedChunksSavedData(tag.getLongArray("Forced")), null);
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLongArray("Forced", chunks.toLongArray());
        return tag;
    }

    public LongSet getChunks() { return chunks; }
}
