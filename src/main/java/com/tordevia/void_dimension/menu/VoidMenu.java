package com.tordevia.void_dimension.menu;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/**
 * Common behaviour for the mod's screens: chest-shaped menus whose only
 * contents are icon stacks. Clicks on the menu's own slots are passed to
 * {@link #onClick} instead of moving items.
 */
public abstract class VoidMenu extends ChestMenu {

    protected VoidMenu(int containerId, Inventory playerInventory, int rows) {
        // menuType(rows) runs before the container is built, so a row count outside 1 to 6 throws
        // at once. Otherwise the container has exactly rows * 9 slots, matching the chosen menu
        // type.
        super(menuType(rows), containerId, playerInventory, new SimpleContainer(rows * 9), rows);
    }

    private static MenuType<?> menuType(int rows) {
        return switch (rows) {
            case 1 -> MenuType.GENERIC_9x1;
            case 2 -> MenuType.GENERIC_9x2;
            case 3 -> MenuType.GENERIC_9x3;
            case 4 -> MenuType.GENERIC_9x4;
            case 5 -> MenuType.GENERIC_9x5;
            case 6 -> MenuType.GENERIC_9x6;
            default -> throw new IllegalArgumentException("Chest menus have 1-6 rows, not " + rows);
        };
    }

    /** A slot from 0 to {@link #getRowCount()} * 9 was clicked; {@code rightClick} for a right pickup click. */
    protected abstract void onClick(int slot, boolean rightClick, ServerPlayer player);

    /**
     * Only pickup and shift clicks on the menu's own slots by a server player
     * are handled; every other click is ignored, so no items move.
     */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Negative ids and ids at or above rows * 9 are dropped here. That includes clicks outside
        // the window and every player-inventory slot, so the player's own items cannot be moved
        // while the menu is open.
        if (slotId < 0 || slotId >= getRowCount() * 9) return;
        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Only a pickup click with button 1 counts as a right click. Shift clicks are always
        // reported as left clicks.
        onClick(slotId, clickType == ClickType.PICKUP && button == 1, serverPlayer);
    }

    /**
     * Always returns EMPTY, so nothing is transferred even if this is called on its own.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * The slot must lie below getRowCount() * 9, the size of the container.
     */
    protected void setIcon(int slot, ItemStack icon) {
        getContainer().setItem(slot, icon);
    }

    /** An icon with a custom name and the given lore lines underneath. */
    protected static ItemStack icon(ItemStack stack, Component name, Component... lore) {
        // This sets components on the given stack and returns that same stack, so callers pass a
        // new stack each time.
        stack.set(DataComponents.CUSTOM_NAME, name);
        // List.of throws on a null element, so every lore line must be non-null. No lore lines
        // gives an empty lore list.
        stack.set(DataComponents.LORE, new ItemLore(List.of(lore)));
        return stack;
    }

    /** Non-italic text, since item names and lore are italic by default. */
    protected static MutableComponent plain(String text) {
        return Component.literal(text).withStyle(style -> style.withItalic(false));
    }

    protected static void clickSound(ServerPlayer player) {
        // Volume 0.5, pitch 1.0, sent only to the clicking player.
        player.playNotifySound(SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.MASTER, 0.5f, 1.0f);
    }
}
