// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType
package net.minecraft.world.level.dimension;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Holds only three of the game's many dimension settings.
 */
public record DimensionType(boolean ultraWarm, int minY, int height) {
    public static DataResult<ResourceKey<Level>> parseLegacy(Dynamic<?> dynamic) {
        return dynamic.asString().map(id -> ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)));
    }
}
