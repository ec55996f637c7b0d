// Stand-in for Minecraft's net.minecraft.nbt.LongArrayTag
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsLongArray() { return data; }

    @Override
    public byte getId() { return TAG_LONG_ARRAY; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }

    @Override
    public Tag copy() { return new LongArrayTag(data.clone()); }
}
