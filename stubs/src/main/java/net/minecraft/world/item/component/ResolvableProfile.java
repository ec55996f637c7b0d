// Stand-in for Minecraft's net.minecraft.world.item.component.ResolvableProfile
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

/**
 * Holds only the GameProfile, unlike Minecraft.
 */
public record ResolvableProfile(GameProfile gameProfile) {
}
