// Stand-in of Minecraft's ByteTag (plain, for running the mod here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * A new tag is made on each call, while the game hands out cached shared instances for every
     * byte value.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override public byte getId() { return 1; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "b"; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
}
