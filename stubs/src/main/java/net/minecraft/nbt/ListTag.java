// Stand-in for Minecraft's net.minecraft.nbt.ListTag
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte getElementType() { return type; }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public void add(int i, Tag tag) {
        // Any tag type is accepted and becomes the list's element type; Minecraft rejects a tag
        // whose type differs from the list's.
        type = tag.getId();
        list.add(i, tag);
    }

    public CompoundTag getCompound(int i) { return (CompoundTag) get(i); }

    public double getDouble(int i) { return ((NumericTag) get(i)).getAsNumber().doubleValue(); }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(size());
        for (Tag tag : list) tag.write(out);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
}
