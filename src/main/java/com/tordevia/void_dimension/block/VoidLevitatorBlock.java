/*
 * Defines a block with one boolean state, ACTIVE, and hands its per-tick work to a paired block
 * entity: getTicker runs clientTick on the client and serverTick on the server. Right-clicking
 * with an amethyst shard raises the entity's shard tier and uses up one shard outside creative
 * mode. Sneaking with an empty hand lowers the tier and gives one shard back, and a plain click
 * prints status, tier and field size. When the block is replaced by a different block, onRemove
 * frees held items and drops one shard per tier before the superclass handles the removal.
 */
package com.tordevia.void_dimension.block;

import com.tordevia.void_dimension.block.entity.VoidLevitatorBlockEntity;
import com.tordevia.void_dimension.init.ModBlockEntities;
import com.tordevia.void_dimension.init.ModConstants;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Void Levitator Block - BlockEntity-based gravity field.
 *
 * Properties:
 *   active  — true when the block is placed in the void_dimension dimension.
 *             Automatically set on placement based on the current dimension.
 *
 * Behavior (logic delegated to VoidLevitatorBlockEntity, runs every server tick):
 *   - Falling dropped items inside the field's horizontal bounds are captured and
 *     held between the field's lower and upper planes, drifting up toward the upper plane.
 *   - Players inside the field have their fall distance reset.
 */
public class VoidLevitatorBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, so there is no extra state to
     * encode; codec() returns this instance.
     */
    public static final MapCodec<VoidLevitatorBlock> CODEC = simpleCodec(VoidLevitatorBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** true == block is in the void_dimension dimension and the field is active. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public VoidLevitatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is inactive; getStateForPlacement replaces it on each placement.
        registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // ACTIVE is only ever set here in this class, fixed once at placement. serverTick and
        // clientTick both return early when it is false, so a levitator placed outside the void
        // dimension does nothing.
        boolean isVoid = context.getLevel().dimension() == ModConstants.VOID_DIMENSION_KEY;
        return this.defaultBlockState().setValue(ACTIVE, isVoid);
    }

    // =======================================================================
    // BlockEntity
    // =======================================================================

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new VoidLevitatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns null when the requested type is not VOID_LEVITATOR_BE, so
        // only this block entity type gets a ticker.
        if (level.isClientSide()) {
            return createTickerHelper(type, ModBlockEntities.VOID_LEVITATOR_BE.get(),
                    (tickLevel, tickPos, tickState, tickBe) ->
                            VoidLevitatorBlockEntity.clientTick(tickLevel, tickPos, tickState, tickBe));
        }
        return createTickerHelper(type, ModBlockEntities.VOID_LEVITATOR_BE.get(),
                (tickLevel, tickPos, tickState, tickBe) ->
                        VoidLevitatorBlockEntity.serverTick(tickLevel, tickPos, tickState, tickBe));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
                                              Level level, BlockPos pos,
                                              Player player, InteractionHand hand,
                                              BlockHitResult hitResult) {
        // Right-click with Amethyst Shard → upgrade to next tier
        if (stack.is(Items.AMETHYST_SHARD)) {
            // Only the server changes the tier; the client just returns sidedSuccess(true), so
            // both sides treat the click as handled even when the tier is maxed and nothing is
            // used up.
            if (!level.isClientSide()) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof VoidLevitatorBlockEntity levitatorBE) {
                    if (levitatorBE.addShard()) {
                        if (!player.isCreative()) {
                            // The shard is removed only after addShard returned true, so clicking
                            // a levitator already at maximum tier costs nothing.
                            stack.shrink(1);
                        }
                        // The diameter is read after the upgrade, so going from tier 0 to 1
                        // (half-width 4 to 16) shows "32×32". Pitch rises by 0.15 per tier: tier 1
                        // plays at 1.15 and tier 3 at 1.45.
                        int d = levitatorBE.getDiameter();
                        level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE,
                                SoundSource.BLOCKS, 1.0F, 1.0F + levitatorBE.getShardTier() * 0.15F);
                        // Passing true shows the message above the hotbar instead of in chat.
                        player.displayClientMessage(
                                Component.literal("Levitator upgraded to tier " + levitatorBE.getShardTier()
                                        + " (" + d + "×" + d + " range)")
                                        .withStyle(ChatFormatting.AQUA),
                                true
                        );
                    } else {
                        player.displayClientMessage(
                                Component.literal("Levitator is at maximum tier")
                                        .withStyle(ChatFormatting.RED),
                                true
                        );
                    }
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Any item other than an amethyst shard passes through to the default handling, which for
        // this block ends up in useWithoutItem.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // -----------------------------------------------------------------------
    // Interaction: shift-click removes a shard, plain click shows info
    // -----------------------------------------------------------------------

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof VoidLevitatorBlockEntity levitatorBE) {
                if (player.isShiftKeyDown()) {
                    // removeShard lets go of held items before lowering the tier and returns false
                    // at tier 0, in which case no refund is given.
                    if (levitatorBE.removeShard()) {
                        if (!player.isCreative()) {
                            ItemStack refund = new ItemStack(Items.AMETHYST_SHARD);
                            // If the inventory has no room for the refunded shard, it is dropped
                            // at the player instead.
                            if (!player.getInventory().add(refund)) {
                                player.drop(refund, false);
                            }
                        }
                        // This is read after the downgrade, so going from tier 1 to 0 shows "8×8"
                        // and plays at pitch 1.0.
                        int d = levitatorBE.getDiameter();
                        level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(),
                                SoundSource.BLOCKS, 1.0F, 1.0F + levitatorBE.getShardTier() * 0.15F);
                        player.displayClientMessage(
                                Component.literal("Levitator downgraded to tier " + levitatorBE.getShardTier()
                                        + " (" + d + "×" + d + " range)")
                                        .withStyle(ChatFormatting.AQUA),
                                true
                        );
                    } else {
                        player.displayClientMessage(
                                Component.literal("Levitator is at base tier")
                                        .withStyle(ChatFormatting.RED),
                                true
                        );
                    }
                } else {
                    // A plain click sends three chat lines (false means chat rather than the
                    // action bar); at tier 2 the last line reads "Range Tier: 2/3 (64×64 blocks)".
                    boolean active = state.getValue(ACTIVE);
                    int tier = levitatorBE.getShardTier();
                    int d = levitatorBE.getDiameter();
                    player.displayClientMessage(
                            Component.literal("── Void Levitator ──").withStyle(ChatFormatting.AQUA),
                            false
                    );
                    player.displayClientMessage(
                            Component.literal("Status: " + (active ? "Active" : "Inactive"))
                                    .withStyle(active ? ChatFormatting.GREEN : ChatFormatting.GRAY),
                            false
                    );
                    player.displayClientMessage(
                            Component.literal("Range Tier: " + tier + "/" + VoidLevitatorBlockEntity.MAX_TIER + " (" + d + "×" + d + " blocks)")
                                    .withStyle(ChatFormatting.LIGHT_PURPLE),
                            false
                    );
                }
            }
        }
        // Success is reported in every branch, even when no levitator block entity is found at the
        // position.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    // -----------------------------------------------------------------------
    // Drop amethyst shards when the block is broken
    // -----------------------------------------------------------------------

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos,
                            BlockState newState, boolean isMoving) {
        // This runs only when the block type changes; a state change on the same block keeps the
        // block entity and its shards.
        if (!state.is(newState.getBlock())) {
            // Clean up all captured entities before the block is gone
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof VoidLevitatorBlockEntity levitatorBE) {
                // Restores gravity on every held item while the block entity can still be reached,
                // before super.onRemove handles the removal; releaseAll does not change the tier
                // read next.
                levitatorBE.releaseAll();
                int invested = levitatorBE.getShardTier();
                if (invested > 0) {
                    // One shard is dropped for each tier invested, so a tier 3 levitator drops a
                    // stack of three at its position, and tier 0 drops nothing.
                    popResource(level, pos, new ItemStack(Items.AMETHYST_SHARD, invested));
                }
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
