/*
 * Declares the mod's block entity types through one deferred register under the void_dimension
 * namespace. Each holder pairs a block entity constructor with the single block allowed to host
 * it. The holders resolve only after BLOCK_ENTITIES is registered on the mod event bus.
 */
package com.tordevia.void_dimension.init;

import com.tordevia.void_dimension.VoidDimensionMod;
import com.tordevia.void_dimension.block.entity.VoidLevitatorBlockEntity;
import com.tordevia.void_dimension.block.entity.VoidMonolithBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Each register call below produces the id void_dimension:<name>.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "void_dimension");

    /**
     * The supplier runs at registration time, so the VOID_MONOLITH block must already be
     * registered. Passing null to build supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VoidMonolithBlockEntity>> VOID_MONOLITH_BE =
            BLOCK_ENTITIES.register("void_monolith", () ->
                    BlockEntityType.Builder.of(VoidMonolithBlockEntity::new, VoidDimensionMod.VOID_MONOLITH.get()).build(null));

    /**
     * Only VOID_LEVITATOR blocks can host this entity, and that block must be registered before
     * this supplier runs.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VoidLevitatorBlockEntity>> VOID_LEVITATOR_BE =
            BLOCK_ENTITIES.register("void_levitator", () ->
                    BlockEntityType.Builder.of(VoidLevitatorBlockEntity::new, VoidDimensionMod.VOID_LEVITATOR.get()).build(null));
}
