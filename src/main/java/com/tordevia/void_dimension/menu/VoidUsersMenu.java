/*
 * Pages through the players whose access to one owner's void can be toggled, in a six-row menu.
 * open builds the user list once, clamps the page and passes both to the constructor. That list
 * stays fixed while the menu is open, but access and online state are read again on every redraw.
 * The top five rows show the user at page * 45 + slot, and the bottom row holds Back, Previous and
 * Next. Paging and Back reopen through open or VoidSettingsMenu.open on a later server tick, so
 * each page starts from a newly built list.
 */
package com.tordevia.void_dimension.menu;

import com.tordevia.void_dimension.world.VoidAccess;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * One page of everyone who could be given access: the players online right
 * now and the current members of the owner's void, sorted by name. A left
 * click grants or revokes; the icon says which.
 */
public class VoidUsersMenu extends VoidMenu {

    /**
     * Five full rows of user heads fill slots 0 to 44, leaving the sixth row for navigation.
     */
    private static final int PER_PAGE = 45;

    private static final int BACK_SLOT = 45;
    private static final int PREVIOUS_SLOT = 48;
    private static final int NEXT_SLOT = 50;

    private final MinecraftServer server;
    private final UUID owner;
    private final List<GameProfile> users;
    private final int page;

    private VoidUsersMenu(int containerId, Inventory playerInventory, MinecraftServer server, UUID owner,
                          List<GameProfile> users, int page) {
        super(containerId, playerInventory, 6);
        this.server = server;
        this.owner = owner;
        this.users = users;
        this.page = page;

        for (int slot = 0; slot < PER_PAGE && index(slot) < users.size(); slot++) redrawUser(slot);

        setIcon(BACK_SLOT, icon(new ItemStack(Items.ARROW),
                plain("Back").withStyle(ChatFormatting.WHITE)));
        if (page > 0) setIcon(PREVIOUS_SLOT, icon(new ItemStack(Items.PAPER),
                plain("Previous page").withStyle(ChatFormatting.WHITE)));
        if (index(PER_PAGE) < users.size()) setIcon(NEXT_SLOT, icon(new ItemStack(Items.PAPER),
                plain("Next page").withStyle(ChatFormatting.WHITE)));
    }

    public static void open(ServerPlayer player, UUID owner, int page) {
        MinecraftServer server = player.getServer();
        List<GameProfile> users = listUsers(server, owner);
        // Integer division gives the last page: 46 users give (46 - 1) / 45 = 1, so two pages. No
        // users give (0 - 1) / 45 = 0 in Java, so one empty page. An out-of-range page is clamped;
        // for example, page 5 with 46 users shows index 1, titled 2/2.
        int lastPage = Math.max(0, (users.size() - 1) / PER_PAGE);
        int shown = Math.max(0, Math.min(page, lastPage));
        Component title = Component.literal("Users (" + (shown + 1) + "/" + (lastPage + 1) + ")");
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new VoidUsersMenu(id, inventory, server, owner, users, shown),
                title));
    }

    private static List<GameProfile> listUsers(MinecraftServer server, UUID owner) {
        // Keyed by UUID, so an online member is listed only once, under the live profile that was
        // put in first.
        Map<UUID, GameProfile> users = new LinkedHashMap<>();
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            users.put(online.getUUID(), online.getGameProfile());
        }
        GameProfileCache cache = server.getProfileCache();
        for (UUID member : VoidAccess.get(server).members(owner)) {
            // An offline member takes its name from the profile cache when the cache has it;
            // otherwise the member's UUID string is used as the name.
            users.computeIfAbsent(member, id -> (cache == null ? Optional.<GameProfile>empty() : cache.get(id))
                    .orElseGet(() -> new GameProfile(id, id.toString())));
        }
        // The owner is not listed.
        users.remove(owner);

        List<GameProfile> sorted = new ArrayList<>(users.values());
        // Sorting ignores case, so "alex" comes before "Bob". List.sort is stable, so users with
        // equal names keep their insertion order, online players first.
        sorted.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName()));
        return sorted;
    }

    @Override
    protected void onClick(int slot, boolean rightClick, ServerPlayer player) {
        if (slot < PER_PAGE) {
            // Slots past the end of the list on the last page are empty and ignored.
            if (index(slot) >= users.size()) return;
            GameProfile user = users.get(index(slot));
            VoidAccess access = VoidAccess.get(server);
            // Grant and revoke go straight to VoidAccess and only this slot is redrawn. The list
            // isn't rebuilt, so a revoked offline member stays shown until the page is reopened.
            if (access.hasAccess(owner, user.getId())) access.revoke(owner, user.getId());
            else access.grant(owner, user.getId());
            redrawUser(slot);
            clickSound(player);
        } else if (slot == BACK_SLOT) {
            server.execute(() -> VoidSettingsMenu.open(player, owner));
        } else if (slot == PREVIOUS_SLOT && page > 0) {
            server.execute(() -> open(player, owner, page - 1));
        } else if (slot == NEXT_SLOT && index(PER_PAGE) < users.size()) {
            server.execute(() -> open(player, owner, page + 1));
        }
    }

    private int index(int slot) {
        return page * PER_PAGE + slot;
    }

    private void redrawUser(int slot) {
        GameProfile user = users.get(index(slot));
        boolean allowed = VoidAccess.get(server).hasAccess(owner, user.getId());
        boolean online = server.getPlayerList().getPlayer(user.getId()) != null;

        ItemStack stack = icon(new ItemStack(Items.PLAYER_HEAD),
                plain(user.getName()).withStyle(ChatFormatting.WHITE),
                allowed ? plain("Has access").withStyle(ChatFormatting.GREEN)
                        : plain("No access").withStyle(ChatFormatting.RED),
                plain(online ? "Online" : "Offline").withStyle(ChatFormatting.GRAY),
                plain(allowed ? "Click to revoke." : "Click to grant.").withStyle(ChatFormatting.DARK_GRAY));
        // The profile component gives the head that player's skin, and the glint marks users who
        // have access.
        stack.set(DataComponents.PROFILE, new ResolvableProfile(user));
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, allowed);
        setIcon(slot, stack);
    }
}
