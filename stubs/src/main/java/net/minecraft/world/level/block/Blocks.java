// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Only eight blocks are declared here, while the game's Blocks class registers hundreds.
 */
public class Blocks {
    public static final Block AIR = register("air", Properties.of().air().replaceable());
    public static final Block STONE = register("stone", Properties.of());
    public static final Block DIRT = register("dirt", Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of());
    public static final Block BRICKS = register("bricks", Properties.of());
    public static final Block NETHERRACK = register("netherrack", Properties.of());
    public static final Block END_STONE = register("end_stone", Properties.of());
    public static final Block BEDROCK = register("bedrock", Properties.of());

    private static Block register(String name, Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
