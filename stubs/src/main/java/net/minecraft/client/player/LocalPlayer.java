// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0f, profile);
    }

    /**
     * Only the jump key is read here; Minecraft's player reads all movement input.
     */
    @Override
    public void aiStep() {
        if (Minecraft.getInstance().options.keyJump.isDown() && onGround()) jumpFromGround();
        super.aiStep();
    }
}
