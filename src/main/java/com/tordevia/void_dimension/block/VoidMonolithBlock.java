/*
 * A block that, once placed in the shared void level, keeps a square of chunks around it loaded
 * through its block entity. Placement fixes the ACTIVE state, and setPlacedBy then starts the
 * forcing. Right-clicks with ender pearls raise the augment level, sneak-clicks lower it and hand
 * a pearl back, and plain clicks print a status report. Removal stops the forcing and drops one
 * pearl per level before the block entity goes away. Only the client ticks the block entity, and
 * every radius shown is the configured base plus the augment level.
 */
package com.tordevia.void_dimension.block;

import com.tordevia.void_dimension.Config;
import com.tordevia.void_dimension.block.entity.VoidMonolithBlockEntity;
import com.tordevia.void_dimension.init.ModBlockEntities;
import com.tordevia.void_dimension.init.ModConstants;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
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
 * Void Monolith Block - keeps the chunks around it loaded while active.
 *
 * Properties:
 *   active  — true when the block is placed in the void_dimension dimension,
 *             set on placement exactly as the levitator does.
 *
 * Ender pearls augment it (one pearl per level), widening the forced square;
 * the state lives in {@link VoidMonolithBlockEntity}.
 */
public class VoidMonolithBlock extends BaseEntityBlock {
    /**
     * Built by simpleCodec from the block properties alone; codec() has to return it for
     * BaseEntityBlock.
     */
    public static final MapCodec<VoidMonolithBlock> CODEC = simpleCodec(VoidMonolithBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** true == block is in the void_dimension dimension and forces its chunks. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * Every state starts inactive; only getStateForPlacement turns ACTIVE on.
     */
    public VoidMonolithBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    /**
     * BaseEntityBlock renders as INVISIBLE by default, so this override is needed for the block
     * model to be drawn.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the exact key void_dimension:the_void counts. ResourceKey instances are interned,
        // so == compares them. Any other level, including other levels in the same namespace,
        // gives an inert monolith.
        boolean isVoid = context.getLevel().dimension() == ModConstants.VOID_DIMENSION_KEY;
        return this.defaultBlockState().setValue(ACTIVE, isVoid);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new VoidMonolithBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client ticks: the orbit particles and the boundary renderer's pulse.
        return level.isClientSide()
                ? createTickerHelper(type, ModBlockEntities.VOID_MONOLITH_BE.get(), VoidMonolithBlockEntity::clientTick)
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        // The block entity exists by now, so an active monolith starts forcing its square.
        if (level instanceof ServerLevel serverLevel && state.getValue(ACTIVE)
                && level.getBlockEntity(pos) instanceof VoidMonolithBlockEntity monolith) {
            // Runs only on the server and only for an active block, so an inert monolith never
            // starts forcing chunks.
            monolith.applyChunkForcing(serverLevel, true);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state,
                                              Level level, BlockPos pos,
                                              Player player, InteractionHand hand,
                                              BlockHitResult hitResult) {
        // Right-click with an Ender Pearl → augment one level
        if (stack.is(Items.ENDER_PEARL)) {
            // The pearl check runs on both sides so both return the same result, but only the
            // server changes the block entity and sends messages.
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof VoidMonolithBlockEntity monolith) {
                // When augment() returns false, the maximum-level message is shown instead and no
                // pearl is taken.
                if (monolith.augment()) {
                    if (!player.isCreative()) {
                        stack.shrink(1);
                    }
                    // The pitch rises with the new level; for example, level 2 gives 1.0 + 2 ×
                    // 0.15 = 1.3.
                    level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE,
                            SoundSource.BLOCKS, 1.0F, 1.0F + monolith.getAugmentLevel() * 0.15F);
                    // Passing true sends the text to the action bar rather than to chat.
                    player.displayClientMessage(
                            Component.literal("Monolith augmented to level " + monolith.getAugmentLevel()
                                    + " (" + radius(monolith) + " chunk radius)")
                                    .withStyle(ChatFormatting.AQUA),
                            true
                    );
                } else {
                    player.displayClientMessage(
                            Component.literal("Monolith is at maximum augment level")
                                    .withStyle(ChatFormatting.RED),
                            true
                    );
                }
            }
            // Success is returned even when the cap was hit, which stops the pearl's own use, so
            // clicking the monolith never throws the pearl.
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Any other item falls through to useWithoutItem below.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The client side only returns success; every change and message comes from the server.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof VoidMonolithBlockEntity monolith) {
            if (player.isShiftKeyDown()) {
                // Sneak-click takes one level off and hands its pearl back.
                if (monolith.deAugment()) {
                    if (!player.isCreative()) {
                        ItemStack refund = new ItemStack(Items.ENDER_PEARL);
                        // When the inventory has no room, the pearl is dropped at the player
                        // instead.
                        if (!player.getInventory().add(refund)) {
                            player.drop(refund, false);
                        }
                    }
                    // The pitch uses the level after the change, so going from 2 down to 1 plays
                    // at 1.15.
                    level.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(),
                            SoundSource.BLOCKS, 1.0F, 1.0F + monolith.getAugmentLevel() * 0.15F);
                    player.displayClientMessage(
                            Component.literal("Monolith de-augmented to level " + monolith.getAugmentLevel()
                                    + " (" + radius(monolith) + " chunk radius)")
                                    .withStyle(ChatFormatting.AQUA),
                            true
                    );
                } else {
                    player.displayClientMessage(
                            Component.literal("Monolith is at base level")
                                    .withStyle(ChatFormatting.RED),
                            true
                    );
                }
            } else {
                boolean active = state.getValue(ACTIVE);
                // These three lines pass false, so they go to chat, unlike the augment messages.
                player.displayClientMessage(
                        Component.literal("── Void Monolith ──").withStyle(ChatFormatting.AQUA),
                        false
                );
                player.displayClientMessage(
                        Component.literal("Status: " + (active ? "Active" : "Inert"))
                                .withStyle(active ? ChatFormatting.GREEN : ChatFormatting.GRAY),
                        false
                );
                player.displayClientMessage(
                        Component.literal("Augment Level: " + monolith.getAugmentLevel() + "/"
                                + Config.MONOLITH_MAX_AUGMENT_LEVEL.get() + " (" + radius(monolith) + " chunk radius)")
                                .withStyle(ChatFormatting.LIGHT_PURPLE),
                        false
                );
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos,
                            BlockState newState, boolean isMoving) {
        // Only when the block becomes a different block: release the chunks and drop the pearls
        // before super.onRemove takes the block entity away.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof VoidMonolithBlockEntity monolith) {
            if (level instanceof ServerLevel serverLevel) {
                monolith.applyChunkForcing(serverLevel, false);
            }
            // One pearl per level is returned, so a level-3 monolith drops a stack of 3.
            int invested = monolith.getAugmentLevel();
            if (invested > 0) {
                popResource(level, pos, new ItemStack(Items.ENDER_PEARL, invested));
            }
        }
        // This must run last, because it removes the block entity that the lines above read.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    /**
     * For example, base 2 with augment level 3 gives a 5-chunk radius.
     */
    private static int radius(VoidMonolithBlockEntity monolith) {
        return Config.MONOLITH_BASE_CHUNK_RADIUS.get() + monolith.getAugmentLevel();
    }
}
