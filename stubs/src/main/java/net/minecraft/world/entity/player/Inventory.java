// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(List.of(ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return items.get(selected); }

    public boolean add(ItemStack stack) {
        for (ItemStack there : items) {
            if (ItemStack.isSameItemSameComponents(there, stack)) {
                int n = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }

    /**
     * In this stub every slot from 36 up is the off-hand; in the game slots 36 to 39 hold armour
     * and the off-hand is slot 40.
     */
    @Override
    public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : offhand.get(0); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else offhand.set(0, stack);
    }

    public void clearContent() {
        for (int i = 0; i < 37; i++) setItem(i, ItemStack.EMPTY);
    }

    public void dropAll() {
        for (int i = 0; i < 37; i++) player.drop(getItem(i), true, false);
        clearContent();
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < 37; i++) {
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) (i < 36 ? i : 150));
            if (!getItem(i).isEmpty()) list.add(getItem(i).save(player.level().registryAccess(), tag));
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            setItem(tag.getByte("Slot") & 255, ItemStack.parse(player.level().registryAccess(), tag).orElse(ItemStack.EMPTY));
        }
    }
}
