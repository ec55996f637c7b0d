/*
 * Offers the three void types as one row of icons and passes the first valid click to a callback.
 * Each opener supplies the title, the current type to mark and the action; the single-argument
 * open uses it to create a void and send the player in. SLOTS maps clicked slots to types and must
 * match the slots where the constructor places the icons. A click on an empty slot or on the
 * current type does nothing. The first other click sets chosen, and the close and the callback run
 * on a later server tick.
 */
package com.tordevia.void_dimension.menu;

import com.tordevia.void_dimension.world.VoidDimensions;
import com.tordevia.void_dimension.world.VoidType;

import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Picks a void's type: one click, no confirmation. The title and what
 * happens on choosing are given by the caller.
 */
public class VoidTypeMenu extends VoidMenu {

    /** Slot to void type; empty slots are null. */
    private static final VoidType[] SLOTS = {
            null, null, VoidType.OVERWORLD, null, VoidType.NETHER, null, VoidType.END, null, null
    };

    /**
     * Null when the owner has no void yet, as on the creation screen; then no icon is marked
     * current and every type can be chosen.
     */
    private final @Nullable VoidType current;
    private final BiConsumer<ServerPlayer, VoidType> onChoose;
    /**
     * Set on the first accepted click, so further clicks before the deferred close can't run
     * onChoose twice.
     */
    private boolean chosen;

    private VoidTypeMenu(int containerId, Inventory playerInventory, @Nullable VoidType current,
                         BiConsumer<ServerPlayer, VoidType> onChoose) {
        super(containerId, playerInventory, 1);
        this.current = current;
        this.onChoose = onChoose;

        setIcon(2, typeIcon(VoidType.OVERWORLD, Items.GRASS_BLOCK, "Overworld", ChatFormatting.GREEN,
                "Blue sky; pick the time of day."));
        setIcon(4, typeIcon(VoidType.NETHER, Items.NETHERRACK, "Nether", ChatFormatting.RED,
                "Red fog; water evaporates."));
        setIcon(6, typeIcon(VoidType.END, Items.END_STONE, "End", ChatFormatting.LIGHT_PURPLE,
                "Dark, starless void."));
    }

    /** The same menu, but choosing creates a void and sends the player into it. */
    public static void open(ServerPlayer player) {
        open(player, "Choose your void", null, (chooser, type) -> {
            // Passing null as the player plays the sound to everyone nearby, the chooser included,
            // before createAndEnter moves them.
            chooser.serverLevel().playSound(null, chooser.blockPosition(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1f, 1f);
            VoidDimensions.createAndEnter(chooser, type);
        });
    }

    public static void open(ServerPlayer player, String title, @Nullable VoidType current,
                            BiConsumer<ServerPlayer, VoidType> onChoose) {
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new VoidTypeMenu(id, inventory, current, onChoose),
                Component.literal(title)));
    }

    @Override
    protected void onClick(int slot, boolean rightClick, ServerPlayer player) {
        // Slots past the end of the table map to null, the same as its empty entries.
        VoidType type = slot < SLOTS.length ? SLOTS[slot] : null;

        if (chosen || type == null || type == current) return;
        chosen = true;

        // Close and handle the choice on a later server tick, outside this click.
        player.getServer().execute(() -> {
            player.closeContainer();
            onChoose.accept(player, type);
        });
    }

    private ItemStack typeIcon(VoidType type, Item item, String name, ChatFormatting color, String description) {
        ItemStack stack = icon(new ItemStack(item),
                plain(name).withStyle(color),
                plain(description).withStyle(ChatFormatting.GRAY),
                type == current ? plain("Current type").withStyle(ChatFormatting.YELLOW)
                        : plain("No mobs spawn here.").withStyle(ChatFormatting.DARK_GRAY));
        // The current type glints and says so in yellow; the other types say instead that no mobs
        // spawn there.
        if (type == current) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return stack;
    }
}
