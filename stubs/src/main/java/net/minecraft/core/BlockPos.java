// Stand-in of Minecraft's BlockPos (plain, for running the mod here).
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    /**
     * Always makes a new position, unlike Minecraft, which returns this same position for a zero
     * offset.
     */
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos relative(Direction d, int n) {
        return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
    }

    public BlockPos m_7494_() { return offset(0, 1, 0); }
    public BlockPos m_6630_(int n) { return offset(0, n, 0); }
    public BlockPos m_7495_() { return offset(0, -1, 0); }
    public BlockPos below(int n) { return offset(0, -n, 0); }
}
