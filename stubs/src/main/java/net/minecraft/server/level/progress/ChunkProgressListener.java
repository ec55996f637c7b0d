// Stand-in for Minecraft's net.minecraft.server.level.progress.ChunkProgressListener
package net.minecraft.server.level.progress;

public interface ChunkProgressListener {
}
