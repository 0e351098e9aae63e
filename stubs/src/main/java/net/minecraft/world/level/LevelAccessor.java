// Stand-in of Minecraft's LevelAccessor (plain, for running the mod here).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public interface LevelAccessor extends LevelReader, EntityGetter, LevelWriter {
    @Nullable
    MinecraftServer m_7654_();
}
