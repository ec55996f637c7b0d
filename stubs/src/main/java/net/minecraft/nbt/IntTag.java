// Stand-in for Minecraft's net.minecraft.nbt.IntTag
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int data) { super(TAG_INT, data); }

    /**
     * Always a new tag; Minecraft reuses cached tags for small values.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }
}
