/*
 * Lists the toggles stored per owner in VoidSettings, each with an item icon, title, description,
 * default value and hidden flag. VoidSettings stores each flag under the constant's name(), so
 * renaming a constant orphans its saved values.
 */
package com.tordevia.void_dimension.world;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** The per-void rules an owner can toggle in their void. */
public enum VoidSetting {
    /**
     * Arguments in order: icon, title, description, default value, hidden.
     */
    FALL_LOOP(Items.FEATHER, "Fall loop", "Fall out of the bottom, reappear at the top.", false, false),
    GUESTS_CAN_BUILD(Items.BRICKS, "Guests can build", "Players you gave access can change blocks.", true, false),
    PVP(Items.IRON_SWORD, "PvP", "Players can hurt each other here.", true, false),
    /**
     * KEEP_INVENTORY is hidden with default true, so isEnabled always reports it on, even after a
     * toggle has stored false.
     */
    KEEP_INVENTORY(Items.TOTEM_OF_UNDYING, "Keep inventory", "Keep items and XP when dying here.", false, true),
    VISITOR_NOTICES(Items.BELL, "Visitor notices", "Tell you when someone enters or leaves.", true, false);

    private final Item icon;
    private final String title;
    private final String description;
    private final boolean defaultValue;
    private final boolean hidden;

    /**
     * The last two arguments feed VoidSettings.isEnabled: the default is used when nothing is
     * stored or the setting is hidden.
     */
    VoidSetting(Item icon, String title, String description, boolean defaultValue, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.defaultValue = defaultValue;
        this.hidden = hidden;
    }

    public Item icon() {
        return icon;
    }

    public String title() {
        return title;
    }

    public String description() {
        return description;
    }

    public boolean defaultValue() {
        return defaultValue;
    }

    /** Hidden settings always use their default value, whatever is stored. */
    public boolean hidden() {
        return hidden;
    }
}
