// Stand-in for Minecraft's net.minecraft.world.inventory.Slot
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() { return container.getItem(slot); }
    /**
     * Skips the setChanged call that Minecraft makes after storing the stack.
     */
    public void set(ItemStack stack) { container.setItem(slot, stack); }
}
