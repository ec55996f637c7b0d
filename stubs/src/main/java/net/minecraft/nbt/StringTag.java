// Stand-in for Minecraft's net.minecraft.nbt.StringTag
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String data) { return new StringTag(data); }

    public String getAsString() { return data; }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeUTF(data); }

    @Override
    public Tag copy() { return this; }
}
