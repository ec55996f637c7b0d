// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.player, context.hand, context.hit);
        BlockPos clicked = hit.getBlockPos();
        pos = getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(hit.getDirection());
    }

    public BlockPos getClickedPos() { return pos; }
}
