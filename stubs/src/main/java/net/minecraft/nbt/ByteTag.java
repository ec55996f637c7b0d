// Stand-in for Minecraft's net.minecraft.nbt.ByteTag
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte data) { super(TAG_BYTE, data); }

    /**
     * A new tag on every call; Minecraft hands out cached tags.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    public static ByteTag valueOf(boolean data) { return valueOf((byte) (data ? 1 : 0)); }
}
