// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.containerId = containerId; }

    protected void addSlot(Slot slot) { slots.add(slot); }

    /**
     * Always returns EMPTY here, while Minecraft declares this method abstract.
     */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    /**
     * Always returns true here, while Minecraft declares this method abstract.
     */
    public boolean stillValid(Player player) { return true; }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP clicks are handled, while Minecraft also processes QUICK_MOVE and other
        // click types.
        if (slotId < 0 || slotId >= slots.size() || clickType != ClickType.PICKUP) return;
        Slot slot = slots.get(slotId);
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            carried = in.split(button == 0 ? in.getCount() : (in.getCount() + 1) / 2);
        } else if (in.isEmpty()) {
            slot.set(carried.split(button == 0 ? carried.getCount() : 1));
        } else if (ItemStack.isSameItemSameComponents(in, carried)) {
            int n = Math.min(button == 0 ? carried.getCount() : 1, in.getMaxStackSize() - in.getCount());
            in.grow(n);
            carried.shrink(n);
        } else {
            slot.set(carried);
            carried = in;
        }
    }

    public void removed(Player player) {
        if (!player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }
}
