// Stand-in for Minecraft's net.minecraft.network.chat.Component
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent literal(String text) { return new MutableComponent(text); }

    static MutableComponent empty() { return literal(""); }

    Style getStyle();
}
