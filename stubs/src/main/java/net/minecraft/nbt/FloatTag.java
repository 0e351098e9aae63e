// Stand-in of Minecraft's FloatTag (plain, for running the mod here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    /**
     * Always makes a new tag, unlike Minecraft, which hands back one shared tag for zero.
     */
    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return 5; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "f"; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
}
