// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }
    /**
     * Never throws here; Minecraft throws when the source has no player.
     */
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { return player; }
    public void sendFailure(Component message) { player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED)); }
}
