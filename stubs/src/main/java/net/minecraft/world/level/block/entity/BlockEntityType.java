// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final BiFunction<BlockPos, BlockState, ? extends T> factory;

    private BlockEntityType(BiFunction<BlockPos, BlockState, ? extends T> factory) { this.factory = factory; }
    public T create(BlockPos pos, BlockState state) { return factory.apply(pos, state); }

    public record Builder<T extends BlockEntity>(BlockEntityType<T> type) {
        /**
         * The blocks are dropped here, while the game's type keeps them as its valid blocks.
         */
        public static <T extends BlockEntity> Builder<T> of(BiFunction<BlockPos, BlockState, ? extends T> factory, Block... blocks) {
            return new Builder<>(new BlockEntityType<>(factory));
        }

        // Takes the data-fixer type (not modelled; callers pass null).
        public BlockEntityType<T> build(Object dataType) { return type; }
    }
}
