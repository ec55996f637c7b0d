// Stand-in for Minecraft's net.minecraft.network.chat.Style
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Lacks bold, underline, font and Minecraft's other style fields.
 */
public record Style(ChatFormatting color, Boolean italic) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(ChatFormatting color) { return new Style(color, italic); }

    public Style withItalic(Boolean italic) { return new Style(color, italic); }
}
