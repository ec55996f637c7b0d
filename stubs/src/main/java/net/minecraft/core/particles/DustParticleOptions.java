// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * Scale isn't clamped, unlike Minecraft.
 */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
