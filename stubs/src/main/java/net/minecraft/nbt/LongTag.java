// Stand-in of Minecraft's LongTag (plain, for running the mod here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return 4; }
    @Override public LongTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "L"; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
}
