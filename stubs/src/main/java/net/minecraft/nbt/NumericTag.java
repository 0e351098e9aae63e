// Stand-in of Minecraft's NumericTag (plain, for running the mod here).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long getAsLong() { return getAsNumber().longValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public short getAsShort() { return getAsNumber().shortValue(); }
    public byte getAsByte() { return getAsNumber().byteValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }

    /**
     * Gives the bare number (1.5); Minecraft's getAsString gives the suffixed SNBT form (1.5d).
     */
    @Override public String getAsString() { return getAsNumber().toString(); }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
