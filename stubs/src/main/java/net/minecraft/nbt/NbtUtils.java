// Stand-in of Minecraft's NbtUtils (plain, for running the mod here).
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {}

    public static IntArrayTag m_129226_(UUID uuid) {
        long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public static UUID m_129233_(Tag tag) {
        // A null tag gives IllegalArgumentException here; Minecraft calls getType on it first and
        // throws NullPointerException.
        if (!(tag instanceof IntArrayTag a))
            throw new IllegalArgumentException("Expected UUID-Tag to be of type INT[], but found " + (tag == null ? "null" : tag.getId()) + ".");
        int[] v = a.getAsIntArray();
        if (v.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + v.length + ".");
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
