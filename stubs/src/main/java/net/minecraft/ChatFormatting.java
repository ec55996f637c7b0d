// Stand-in for Minecraft's net.minecraft.ChatFormatting
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    DARK_GRAY,
    GREEN,
    AQUA,
    RED,
    LIGHT_PURPLE,
    YELLOW,
    WHITE
}
