// Stand-in for Minecraft's net.minecraft.util.ProgressListener
package net.minecraft.util;

public interface ProgressListener {
}
