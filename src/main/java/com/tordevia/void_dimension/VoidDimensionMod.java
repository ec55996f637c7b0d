/*
 * Mod entry point. Static deferred registers record the two blocks and their block items. The
 * constructor, called once by the loader with the mod bus, attaches those registers and the
 * block-entity register to that bus and registers the common config. It then adds the command,
 * login and rule listeners to the game event bus.
 */
package com.tordevia.void_dimension;

import com.tordevia.void_dimension.block.VoidLevitatorBlock;
import com.tordevia.void_dimension.block.VoidMonolithBlock;
import com.tordevia.void_dimension.init.ModBlockEntities;
import com.tordevia.void_dimension.world.VoidCommand;
import com.tordevia.void_dimension.world.VoidLogin;
import com.tordevia.void_dimension.world.VoidRules;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(VoidDimensionMod.MOD_ID)
public class VoidDimensionMod {
    public static final String MOD_ID = "void_dimension";

    /**
     * These only hold suppliers; no block or item is built until the registry events fire on the
     * mod bus attached in the constructor.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MOD_ID);

    public static final DeferredHolder<Block, Block> VOID_LEVITATOR = BLOCKS.register("void_levitator",
            () -> new VoidLevitatorBlock(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)));
    public static final DeferredHolder<Block, Block> VOID_MONOLITH = BLOCKS.register("void_monolith",
            () -> new VoidMonolithBlock(BlockBehaviour.Properties.of().strength(3.0F, 6.0F)));

    /**
     * The supplier calls VOID_LEVITATOR.get(), which works because the block registry is filled
     * before the item registry.
     */
    public static final DeferredHolder<Item, Item> VOID_LEVITATOR_ITEM = ITEMS.register("void_levitator",
            () -> new BlockItem(VOID_LEVITATOR.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> VOID_MONOLITH_ITEM = ITEMS.register("void_monolith",
            () -> new BlockItem(VOID_MONOLITH.get(), new Item.Properties()));

    public VoidDimensionMod(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // These go on NeoForge.EVENT_BUS, the game bus, rather than modBus, because they handle
        // game events such as RegisterCommandsEvent.
        VoidLogin.register(NeoForge.EVENT_BUS);
        VoidRules.register(NeoForge.EVENT_BUS);
        VoidCommand.register(NeoForge.EVENT_BUS);
    }
}
