// Stand-in of Minecraft's PrimaryLevelData (plain, for running the mod here): the world's difficulty and time, kept in level.dat.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;

public class PrimaryLevelData implements WorldData {
    private Difficulty difficulty = Difficulty.NORMAL;
    private long gameTime;

    @Override
    public Difficulty m_5472_() { return difficulty; }

    @Override
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    public long getGameTime() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Vanilla stores Difficulty as a byte, while this writes an int.
        tag.m_128405_("Difficulty", difficulty.getId());
        tag.m_128356_("Time", gameTime);
        return tag;
    }

    public void load(CompoundTag tag) {
        difficulty = Difficulty.byId(tag.m_128451_("Difficulty"));
        gameTime = tag.m_128454_("Time");
    }
}
