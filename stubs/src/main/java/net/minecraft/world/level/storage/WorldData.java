// Stand-in of Minecraft's WorldData (plain, for running the mod here).
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface WorldData {
    Difficulty m_5472_();

    void setDifficulty(Difficulty difficulty);
}
