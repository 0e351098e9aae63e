// Stand-in of Minecraft's ShortTag (plain, for running the mod here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public byte getId() { return 2; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "s"; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
}
