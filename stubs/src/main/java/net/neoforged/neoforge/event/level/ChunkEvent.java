// Stand-in for NeoForge's net.neoforged.neoforge.event.level.ChunkEvent
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private ChunkAccess chunk;

    protected ChunkEvent(ChunkAccess chunk) { this.chunk = chunk; }
    public ChunkAccess getChunk() { return chunk; }
    public Level getLevel() { return ((LevelChunk) chunk).getLevel(); }

    public static class Load extends ChunkEvent {
        private boolean newChunk;

        public Load(ChunkAccess chunk, boolean newChunk) {
            super(chunk);
            this.newChunk = newChunk;
        }

        public boolean isNewChunk() { return newChunk; }
    }
}
