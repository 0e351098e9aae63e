// Stand-in of Minecraft's LevelReader (plain, for running the mod here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).isAir(); }
}
