// Stand-in of Minecraft's DoubleTag (plain, for running the mod here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    /**
     * Always makes a new tag, unlike Minecraft, which hands back one shared tag for zero.
     */
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public byte getId() { return 6; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "d"; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
}
