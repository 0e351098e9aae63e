// Stand-in of Minecraft's LevelWriter (plain, for running the mod here).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public interface LevelWriter {
    default boolean m_7967_(Entity entity) { return false; }
}
