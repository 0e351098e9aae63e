// Stand-in of Minecraft's scoreboard Team (plain, for running the mod here).
package net.minecraft.world.scores;

import java.util.Collection;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public abstract class Team {
    /** Vanilla: allied only with the very same team. */
    public boolean m_83536_(@Nullable Team other) {
        return other != null && this == other;
    }

    public abstract String getName();

    public abstract boolean isAllowFriendlyFire();

    public abstract boolean canSeeFriendlyInvisibles();

    public abstract Collection<String> getPlayers();

    public abstract ChatFormatting getColor();
}
