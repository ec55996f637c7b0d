// Stand-in for Minecraft's net.minecraft.world.item.ItemStack
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    public ItemStack split(int amount) {
        ItemStack taken = new ItemStack(getItem(), Math.min(amount, getCount()));
        taken.components.putAll(components);
        shrink(taken.count);
        return taken;
    }

    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        // Without a custom name this gives the registry id as literal text, while Minecraft gives
        // the item's translatable name.
        return name != null ? name : Component.literal(BuiltInRegistries.ITEM.getKey(item).toString());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    /**
     * Writes only id and count and drops components, which Minecraft also saves.
     */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        return tag;
    }

    /**
     * Reads only id and count, ignoring components.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(((CompoundTag) tag).getString("id")));
        return Optional.ofNullable(item).map(it -> new ItemStack(it, ((CompoundTag) tag).getInt("count")));
    }
}
