/*
 * Holds the key of the shared void level void_dimension:the_void, which the monolith compares
 * against at placement and the tests use to reach that level.
 */
package com.tordevia.void_dimension.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class ModConstants {
    /** The shared End-type void, void_dimension:the_void. */
    public static final ResourceKey<Level> VOID_DIMENSION_KEY =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("void_dimension", "the_void"));

    private ModConstants() {
    }
}
