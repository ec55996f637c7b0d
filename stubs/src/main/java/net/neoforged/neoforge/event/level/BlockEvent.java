// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockEvent
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private Player player;

        /**
         * Level, pos and state are dropped, so the getLevel, getPos and getState that NeoForge
         * offers are missing here.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { this.player = player; }
        public Player getPlayer() { return player; }
    }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private Entity entity;

        public EntityPlaceEvent(Level level, BlockPos pos, BlockState placed, Entity entity) { this.entity = entity; }
        public Entity getEntity() { return entity; }
    }
}
