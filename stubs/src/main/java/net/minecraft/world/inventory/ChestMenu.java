// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        // Skips Minecraft's container size check and startOpen call.
        this.container = container;
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i));
        for (int i = 0; i < 36; i++) addSlot(new Slot(playerInventory, (i + 9) % 36));
    }

    public Container getContainer() { return container; }
    public int getRowCount() { return (slots.size() - 36) / 9; }
}
