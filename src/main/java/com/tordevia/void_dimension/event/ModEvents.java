package com.tordevia.void_dimension.event;

import com.tordevia.void_dimension.init.ModConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "void_dimension")
public class ModEvents {
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Only server players are handled; client-side copies of the event do nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Respawns after leaving the conquered End are left to vanilla.
        if (event.isEndConquered()) return;

        ServerLevel currentLevel = player.serverLevel();

        // Only intervene if they are currently stuck in the Void Dimension (We check by comparing the dimension keys)
        if (currentLevel.dimension() == ModConstants.VOID_DIMENSION_KEY) {

            ServerLevel overworld = player.getServer().getLevel(Level.OVERWORLD);

            // If the overworld is not available, the player is left where the respawn placed them.
            if (overworld != null) {
                BlockPos spawnPos = player.getRespawnPosition();

                // Fallback to the world spawn if no respawn point is set or it lies in the Void Dimension
                if (spawnPos == null || player.getRespawnDimension() == ModConstants.VOID_DIMENSION_KEY) {
                    spawnPos = overworld.getSharedSpawnPos();
                }

                // Clears accumulated fall and momentum so neither carries over into the overworld
                // arrival.
                player.fallDistance = 0.0f;
                player.setDeltaMovement(Vec3.ZERO);

                DimensionTransition transition = new DimensionTransition(
                        overworld,
                        new Vec3(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5),
                        Vec3.ZERO, player.getYRot(), player.getXRot(),
                        DimensionTransition.DO_NOTHING
                );

                player.changeDimension(transition);
            }
        }
    }
}
