// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.TriState;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private InteractionHand hand;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public ItemStack getItemStack() { return getEntity().getItemInHand(hand); }
    public Level getLevel() { return getEntity().level(); }

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private BlockPos pos;
        private TriState useItem = TriState.DEFAULT;

        /**
         * hitVec is ignored, while NeoForge's event exposes it through getHitVec.
         */
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) {
            super(player, hand);
            this.pos = pos;
        }

        public BlockPos getPos() { return pos; }
        public TriState getUseItem() { return useItem; }
        public void setUseItem(TriState useItem) { this.useItem = useItem; }
        /**
         * Always PASS with no setter, while NeoForge lets handlers set this when cancelling.
         */
        public InteractionResult getCancellationResult() { return InteractionResult.PASS; }
    }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }
    }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        private Entity target;

        /**
         * localPos is dropped, while NeoForge exposes it through getLocalPos.
         */
        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target, Vec3 localPos) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }
}
