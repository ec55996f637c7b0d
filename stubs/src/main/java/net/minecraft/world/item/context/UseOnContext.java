// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    final Player player;
    final InteractionHand hand;
    final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /**
     * Reads the hand on each call, while Minecraft stores the stack at construction.
     */
    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
    public Player getPlayer() { return player; }
    public Level getLevel() { return player.level(); }
}
