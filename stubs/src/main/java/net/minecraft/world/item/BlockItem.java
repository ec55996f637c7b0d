// Stand-in for Minecraft's net.minecraft.world.item.BlockItem
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public InteractionResult useOn(UseOnContext useOn) {
        BlockPlaceContext context = new BlockPlaceContext(useOn);
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        BlockState state = block.getStateForPlacement(context);
        BlockState old = level.getBlockState(pos);
        // Only replaceability is checked, while Minecraft also tests survival and entity collision
        // before placing.
        if (state == null || !old.canBeReplaced() || !level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
        if (!level.isClientSide() && NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player)).isCanceled()) {
            level.setBlock(pos, old, 11);
            return InteractionResult.FAIL;
        }
        // No place sound or game event follows, unlike Minecraft.
        block.setPlacedBy(level, pos, state, player, context.getItemInHand());
        if (!player.isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
