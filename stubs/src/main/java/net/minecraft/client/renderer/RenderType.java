// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType();

    public static RenderType lines() { return LINES; }
}
