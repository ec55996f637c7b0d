/*
 * Registers the /void command tree and runs its four actions: bare /void, leave, settings and
 * visit <player>. Each handler works on the calling player, which getPlayerOrException requires. A
 * failed check sends a failure message and returns 0, and success returns Command.SINGLE_SUCCESS.
 * A player counts as owning a void when VoidNames has a path for them, and the actual movement is
 * left to VoidDimensions.
 */
package com.tordevia.void_dimension.world;

import com.tordevia.void_dimension.menu.VoidSettingsMenu;
import com.tordevia.void_dimension.menu.VoidTypeMenu;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** The /void command: create or enter one's void, leave, settings and visiting. */
public final class VoidCommand {
    private VoidCommand() {
    }

    /**
     * Called from the mod constructor with the game bus, so the tree is registered whenever
     * RegisterCommandsEvent fires.
     */
    public static void register(IEventBus bus) {
        bus.addListener(VoidCommand::onRegisterCommands);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        // No node sets a permission requirement, so any player can run any branch.
        event.getDispatcher().register(Commands.literal("void")
                .executes(context -> home(context.getSource().getPlayerOrException()))
                .then(Commands.literal("leave")
                        .executes(context -> leave(context.getSource())))
                .then(Commands.literal("settings")
                        .executes(context -> settings(context.getSource())))
                .then(Commands.literal("visit")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .executes(context -> visit(context.getSource(),
                                        StringArgumentType.getString(context, "player"))))));
    }

    /** Without a void the type menu opens; with one the player enters it. */
    private static int home(ServerPlayer player) {
        // A null path means the player owns no void yet, so the type menu opens instead of an
        // entry.
        if (VoidNames.get(player.getServer()).pathOf(player.getUUID()) == null) {
            VoidTypeMenu.open(player);
        } else {
            VoidDimensions.enter(player, player.getUUID());
        }
        return Command.SINGLE_SUCCESS;
    }

    private static int leave(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // isVoid only checks the namespace, so the shared void counts here as well as personal
        // ones.
        if (!VoidDimensions.isVoid(player.level().dimension())) {
            source.sendFailure(Component.literal("You are not in a void."));
            return 0;
        }
        VoidDimensions.sendBack(player);
        return Command.SINGLE_SUCCESS;
    }

    private static int settings(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (VoidNames.get(player.getServer()).pathOf(player.getUUID()) == null) {
            source.sendFailure(Component.literal("You have no void yet. Use /void to make one."));
            return 0;
        }
        VoidSettingsMenu.open(player, player.getUUID());
        return Command.SINGLE_SUCCESS;
    }

    private static int visit(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        MinecraftServer server = player.getServer();
        ServerPlayer online = server.getPlayerList().getPlayerByName(name);
        // Online players are looked up first. Otherwise the profile cache, which can be absent,
        // resolves the name, so players seen before can be found while they are offline.
        Optional<GameProfile> profile = online != null ? Optional.of(online.getGameProfile())
                : server.getProfileCache() == null ? Optional.empty() : server.getProfileCache().get(name);
        if (profile.isEmpty()) {
            source.sendFailure(Component.literal("No player named " + name + " is known."));
            return 0;
        }
        GameProfile owner = profile.get();
        if (VoidNames.get(server).pathOf(owner.getId()) == null) {
            source.sendFailure(Component.literal(owner.getName() + " has no void."));
            return 0;
        }
        // hasAccess is true for the owner, so visiting one's own name behaves like bare /void.
        if (!VoidAccess.get(server).hasAccess(owner.getId(), player.getUUID())) {
            source.sendFailure(Component.literal(owner.getName() + " has not given you access to their void."));
            return 0;
        }
        // The visitor arrives at the owner's saved spawn, or at the default spawn when none is
        // set.
        VoidDimensions.enter(player, owner.getId());
        return Command.SINGLE_SUCCESS;
    }
}
