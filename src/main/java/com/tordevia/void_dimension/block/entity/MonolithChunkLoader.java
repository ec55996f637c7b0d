package com.tordevia.void_dimension.block.entity;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData that manages chunk forcing for monolith blocks via reference counting.
 *
 * <p>Each unique chunk is force-loaded on the transition from ref-count 0 → 1
 * and unforced on the transition from ref-count 1 → 0, so multiple monoliths
 * sharing a chunk work correctly.
 */
public class MonolithChunkLoader extends SavedData {

    /**
     * Storage key for the saved counts. Renaming it starts with empty counts.
     */
    private static final String DATA_NAME = "void_dimension_forced_chunks";

    /** Maps packed ChunkPos → number of monoliths currently forcing that chunk. */
    private final Long2IntOpenHashMap refCounts = new Long2IntOpenHashMap();

    public MonolithChunkLoader() {
        // force() relies on an unknown chunk reading as 0 to detect the first reference.
        refCounts.defaultReturnValue(0);
    }

    // -----------------------------------------------------------------------
    // Accessor
    // -----------------------------------------------------------------------

    /** Returns the instance stored in the given level's data storage. */
    public static MonolithChunkLoader get(ServerLevel level) {
        // Loads or creates one instance per level's data storage, so each dimension counts its own
        // chunks.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        MonolithChunkLoader::new,
                        MonolithChunkLoader::load,
                        null   // no DataFixTypes
                ),
                DATA_NAME
        );
    }

    // -----------------------------------------------------------------------
    // Reference counting
    // -----------------------------------------------------------------------

    /**
     * Increments the reference count for the packed {@code chunk} position
     * and force-loads it if this is the first reference.
     */
    public void force(ServerLevel level, long chunk) {
        int prev = refCounts.get(chunk);
        // Only the 0 → 1 transition touches the chunk. Later references just bump the count.
        if (prev == 0) {
            level.setChunkForced(ChunkPos.getX(chunk), ChunkPos.getZ(chunk), true);
        }
        refCounts.put(chunk, prev + 1);
        // Marks the data for saving so counts survive a restart.
        setDirty();
    }

    /**
     * Decrements the reference count and unforces the chunk when it hits 0.
     */
    public void unforce(ServerLevel level, long chunk) {
        int prev = refCounts.get(chunk);
        // A count of 0 or 1 removes the entry and unforces the chunk. That includes a chunk this
        // map never counted.
        if (prev <= 1) {
            refCounts.remove(chunk);
            level.setChunkForced(ChunkPos.getX(chunk), ChunkPos.getZ(chunk), false);
        } else {
            refCounts.put(chunk, prev - 1);
        }
        setDirty();
    }

    // -----------------------------------------------------------------------
    // NBT serialisation
    // -----------------------------------------------------------------------

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // The two arrays are parallel: index i in both describes the same chunk.
        long[] keys   = new long[refCounts.size()];
        int[]  vals   = new int[ refCounts.size()];
        int    i      = 0;
        for (Long2IntMap.Entry e : refCounts.long2IntEntrySet()) {
            keys[i] = e.getLongKey();
            vals[i] = e.getIntValue();
            i++;
        }
        tag.putLongArray("Chunks", keys);
        tag.putIntArray("Counts",  vals);
        return tag;
    }

    public static MonolithChunkLoader load(CompoundTag tag, HolderLookup.Provider registries) {
        MonolithChunkLoader data = new MonolithChunkLoader();
        long[] keys = tag.getLongArray("Chunks");
        int[]  vals = tag.getIntArray("Counts");
        // Pairs are matched by index and stop at the shorter array. Only counts are restored; no
        // chunk is forced here.
        for (int i = 0; i < keys.length && i < vals.length; i++) {
            data.refCounts.put(keys[i], vals[i]);
        }
        return data;
    }
}
