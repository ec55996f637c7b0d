// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        // Has only 37 slots, not Minecraft's 46.
        for (int i = 0; i < 37; i++) addSlot(new Slot(inventory, i));
    }
}
