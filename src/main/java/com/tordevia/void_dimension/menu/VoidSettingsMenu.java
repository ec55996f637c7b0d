/*
 * Shows and edits one owner's void settings in a two-row chest menu. The constructor draws every
 * icon once from stored state. Each click in onClick then writes through VoidSettings or
 * VoidDimensions, or opens another menu, and redraws only the icon it changed. The type and users
 * icons hand off to VoidTypeMenu and VoidUsersMenu on a later server tick. The users menu's Back
 * button returns through open, which builds a fresh instance, so every icon is redrawn from
 * current state. The menu holds no settings of its own: server and owner are its only state, and
 * every redraw reads the stored values again.
 */
package com.tordevia.void_dimension.menu;

import com.tordevia.void_dimension.world.VoidAccess;
import com.tordevia.void_dimension.world.VoidDimensions;
import com.tordevia.void_dimension.world.VoidSetting;
import com.tordevia.void_dimension.world.VoidSettings;
import com.tordevia.void_dimension.world.VoidTime;
import com.tordevia.void_dimension.world.VoidType;
import com.tordevia.void_dimension.world.VoidTypes;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.phys.Vec3;

/**
 * The settings screen of a void. The top row holds type, time of day, spawn
 * point and users; the second row holds the visible toggle settings. Each
 * icon redraws itself to show the result of a click.
 */
public class VoidSettingsMenu extends VoidMenu {

    private static final Component TITLE = Component.literal("Void settings");

    /**
     * Top-row slots 1, 3, 5 and 7.
     */
    private static final int TYPE_SLOT = 1;
    private static final int TIME_SLOT = 3;
    private static final int SPAWN_SLOT = 5;
    private static final int USERS_SLOT = 7;

    /**
     * These are the toggle settings shown in the second row, in the order values() returns them.
     * Hidden settings get no slot and can't be changed from this menu.
     */
    private static final VoidSetting[] TOGGLES = Arrays.stream(VoidSetting.values())
            .filter(setting -> !setting.hidden())
            .toArray(VoidSetting[]::new);
    /**
     * Centres the toggles in the second row, which is slots 9 to 17. With five toggles the offset
     * is (9 - 5) / 2 = 2, so they fill slots 11 to 15.
     */
    private static final int FIRST_TOGGLE_SLOT = 9 + (9 - TOGGLES.length) / 2;

    /**
     * The void being edited is passed separately from the viewing player, so the two need not be
     * the same.
     */
    private final MinecraftServer server;
    private final UUID owner;

    private VoidSettingsMenu(int containerId, Inventory playerInventory, MinecraftServer server, UUID owner) {
        super(containerId, playerInventory, 2);
        this.server = server;
        this.owner = owner;

        redrawType();
        redrawTime();
        redrawSpawn();
        redrawUsers();
        for (int i = 0; i < TOGGLES.length; i++) redrawToggle(i);
    }

    public static void open(ServerPlayer player, UUID owner) {
        // The server is captured from the opening player so the menu factory, which runs inside
        // openMenu, can pass it to the constructor.
        MinecraftServer server = player.getServer();
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new VoidSettingsMenu(id, inventory, server, owner),
                TITLE));
    }

    @Override
    protected void onClick(int slot, boolean rightClick, ServerPlayer player) {
        VoidSettings settings = VoidSettings.get(server);
        // The empty top-row slots 0, 2, 4, 6 and 8 fall to the default branch, where their
        // negative index is rejected.
        switch (slot) {
            case TYPE_SLOT -> {
                // The next menu is opened on a later server tick, outside this click.
                server.execute(() -> VoidTypeMenu.open(player, "Change void type", type(), (chooser, type) -> {
                    try {
                        VoidDimensions.changeType(server, owner, type);
                        chooser.sendSystemMessage(Component.literal("Your void is now " + title(type) + "."));
                    } catch (IOException e) {
                        chooser.sendSystemMessage(Component.literal("Failed to change your void's type: "
                                + e.getMessage()).withStyle(ChatFormatting.RED));
                    }
                }));
            }
            case TIME_SLOT -> {
                VoidTime time = settings.time(owner);
                // Left-click steps forward through the times of day and right-click steps back, as
                // the icon's lore says.
                settings.setTime(owner, rightClick ? time.previous() : time.next());
                // Resends the time of day to players right after the change.
                server.forceTimeSynchronization();
                redrawTime();
                clickSound(player);
            }
            case SPAWN_SLOT -> {
                // Resetting needs no position check, so it works from anywhere. A null spawn means
                // the default 0 100 0, as redrawSpawn shows.
                if (rightClick) {
                    settings.setSpawn(owner, null);
                    player.sendSystemMessage(Component.literal("Spawn point reset to 0 100 0."));
                } else if (!owner.equals(VoidDimensions.ownerOf(server, player.level().dimension()))) {
                    player.sendSystemMessage(Component.literal("Stand in your void to set its spawn point.")
                            .withStyle(ChatFormatting.RED));
                    return;
                } else if (!player.onGround()) {
                    player.sendSystemMessage(Component.literal("Stand on a block to set the spawn point.")
                            .withStyle(ChatFormatting.RED));
                    return;
                } else {
                    // Stores the exact position and yaw, while the message and the icon show the
                    // floored block coordinates from describe.
                    settings.setSpawn(owner, new VoidSettings.Spawn(player.position(), player.getYRot()));
                    player.sendSystemMessage(Component.literal("Spawn point set to " + describe(player.position()) + "."));
                }
                redrawSpawn();
                clickSound(player);
            }
            case USERS_SLOT -> {
                server.execute(() -> VoidUsersMenu.open(player, owner, 0));
            }
            default -> {
                // Slots before the first toggle give a negative index and slots after the last
                // give one past the end; both are ignored. For example, with five toggles slot 10
                // gives -1 and slot 16 gives 5.
                int index = slot - FIRST_TOGGLE_SLOT;
                if (index < 0 || index >= TOGGLES.length) return;
                settings.toggle(owner, TOGGLES[index]);
                redrawToggle(index);
                clickSound(player);
            }
        }
    }

    private VoidType type() {
        return VoidTypes.get(server).typeOf(owner);
    }

    private void redrawType() {
        VoidType type = type();
        // The switch expression covers all three types with no default, so a new VoidType won't
        // compile here until it gets an item.
        ItemStack stack = new ItemStack(switch (type) {
            case OVERWORLD -> Items.GRASS_BLOCK;
            case NETHER -> Items.NETHERRACK;
            case END -> Items.END_STONE;
        });
        setIcon(TYPE_SLOT, icon(stack,
                plain("Type: ").withStyle(ChatFormatting.WHITE).append(plain(title(type)).withStyle(ChatFormatting.AQUA)),
                plain("Click to change.").withStyle(ChatFormatting.DARK_GRAY),
                plain("Everyone inside is moved out and back.").withStyle(ChatFormatting.DARK_GRAY)));
    }

    private void redrawTime() {
        VoidTime time = VoidSettings.get(server).time(owner);
        setIcon(TIME_SLOT, icon(new ItemStack(Items.CLOCK),
                plain("Time of day: ").withStyle(ChatFormatting.WHITE).append(plain(time.title()).withStyle(ChatFormatting.AQUA)),
                plain("Only Overworld voids have a sky.").withStyle(ChatFormatting.GRAY),
                plain("Left-click: next, right-click: previous.").withStyle(ChatFormatting.DARK_GRAY)));
    }

    private void redrawSpawn() {
        VoidSettings.Spawn spawn = VoidSettings.get(server).spawn(owner);
        String where = spawn == null ? "0 100 0 (default)" : describe(spawn.pos());
        setIcon(SPAWN_SLOT, icon(new ItemStack(Items.RECOVERY_COMPASS),
                plain("Spawn point: ").withStyle(ChatFormatting.WHITE).append(plain(where).withStyle(ChatFormatting.AQUA)),
                plain("Where visitors arrive.").withStyle(ChatFormatting.GRAY),
                plain("Left-click: set to where you stand.").withStyle(ChatFormatting.DARK_GRAY),
                plain("Right-click: reset to default.").withStyle(ChatFormatting.DARK_GRAY)));
    }

    private void redrawUsers() {
        // The member count is drawn only when the menu is built, so it stays unchanged until the
        // menu is opened again.
        int members = VoidAccess.get(server).members(owner).size();
        ItemStack stack = new ItemStack(Items.PLAYER_HEAD);
        ServerPlayer ownerPlayer = server.getPlayerList().getPlayer(owner);
        // The head shows the owner's skin only while the owner is online, since the profile comes
        // from their live player; otherwise it is a plain head.
        if (ownerPlayer != null) stack.set(DataComponents.PROFILE, new ResolvableProfile(ownerPlayer.getGameProfile()));
        setIcon(USERS_SLOT, icon(stack,
                plain("Users").withStyle(ChatFormatting.WHITE),
                plain(members + (members == 1 ? " player has" : " players have") + " access.").withStyle(ChatFormatting.GRAY),
                plain("Click to grant or revoke access.").withStyle(ChatFormatting.DARK_GRAY)));
    }

    private void redrawToggle(int index) {
        VoidSetting setting = TOGGLES[index];
        boolean on = VoidSettings.get(server).isEnabled(owner, setting);
        ItemStack stack = icon(new ItemStack(setting.icon()),
                plain(setting.title() + ": ").withStyle(ChatFormatting.WHITE)
                        .append(plain(on ? "ON" : "OFF").withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED)),
                plain(setting.description()).withStyle(ChatFormatting.GRAY),
                plain("Click to toggle.").withStyle(ChatFormatting.DARK_GRAY));
        // The enchantment glint marks enabled toggles, in addition to the green ON or red OFF in
        // the name.
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, on);
        // The slot is the centred start plus the toggle's index, the same mapping the default
        // branch of onClick reverses.
        setIcon(FIRST_TOGGLE_SLOT + index, stack);
    }

    private static String title(VoidType type) {
        return switch (type) {
            case OVERWORLD -> "Overworld";
            case NETHER -> "Nether";
            case END -> "End";
        };
    }

    private static String describe(Vec3 pos) {
        // Uses floor rather than a cast, so negative coordinates round down to the block that
        // holds them: x = -0.5 gives -1, where (int) alone would give 0.
        return String.format("%d %d %d",
                (int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }
}
