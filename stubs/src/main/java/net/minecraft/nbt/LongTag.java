// Stand-in for Minecraft's net.minecraft.nbt.LongTag
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long data) { super(TAG_LONG, data); }

    /**
     * Always a new tag; Minecraft reuses cached tags for small values.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }
}
