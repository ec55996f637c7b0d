// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl
package net.minecraft.server.network;

import java.util.Set;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * In this stub the player is moved at once on the server; the game sends a position packet and
     * waits for the client to confirm the teleport.
     */
    public void teleport(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        Vec3 v = player.getDeltaMovement();
        player.moveTo(x, y, z, yRot, xRot);
        player.setDeltaMovement(relative.contains(RelativeMovement.X) ? v.x : 0, relative.contains(RelativeMovement.Y) ? v.y : 0,
                relative.contains(RelativeMovement.Z) ? v.z : 0);
    }

    public InteractionResult handleInteract(Entity target, InteractionHand hand, Vec3 location) {
        if (location != null && NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, hand, target,
                location.subtract(target.position()))).isCanceled()) {
            return InteractionResult.PASS;
        }
        return player.interactOn(target, hand);
    }
}
