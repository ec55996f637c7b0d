// Stand-in for Minecraft's net.minecraft.world.item.Items
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * Air is a plain BlockItem here, while Minecraft uses its own AirItem class.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item BRICKS = block(Blocks.BRICKS);
    public static final Item NETHERRACK = block(Blocks.NETHERRACK);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item FEATHER = item("feather", 64);
    public static final Item IRON_SWORD = item("iron_sword", 1);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", 1);
    public static final Item BELL = item("bell", 64);
    public static final Item ARROW = item("arrow", 64);
    public static final Item PAPER = item("paper", 64);
    public static final Item PLAYER_HEAD = item("player_head", 64);
    public static final Item CLOCK = item("clock", 64);
    public static final Item RECOVERY_COMPASS = item("recovery_compass", 64);
    public static final Item AMETHYST_SHARD = item("amethyst_shard", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item BUCKET = register("bucket", new BucketItem(new Item.Properties().stacksTo(16)));

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name, int maxStackSize) {
        return register(name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
