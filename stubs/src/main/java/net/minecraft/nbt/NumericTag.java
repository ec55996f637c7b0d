// Stand-in for Minecraft's net.minecraft.nbt.NumericTag
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number data;

    NumericTag(int id, Number data) {
        this.id = (byte) id;
        this.data = data;
    }

    public Number getAsNumber() { return data; }

    @Override
    public byte getId() { return id; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(data.byteValue());
            case TAG_INT -> out.writeInt(data.intValue());
            case TAG_LONG -> out.writeLong(data.longValue());
            case TAG_FLOAT -> out.writeFloat(data.floatValue());
            default -> out.writeDouble(data.doubleValue());
        }
    }

    @Override
    public Tag copy() { return this; }
}
