// Stand-in of Minecraft's PlayerTeam (plain, for running the mod here).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public Scoreboard getScoreboard() { return scoreboard; }

    @Override
    public String getName() { return name; }

    @Override
    public Collection<String> getPlayers() { return players; }

    /**
     * These setters only store the value, while vanilla's also tell the scoreboard that the team
     * changed.
     */
    public void m_83351_(ChatFormatting color) { this.color = color; }

    @Override
    public ChatFormatting getColor() { return color; }

    public void m_83355_(boolean allow) { this.allowFriendlyFire = allow; }

    @Override
    public boolean isAllowFriendlyFire() { return allowFriendlyFire; }

    public void m_83362_(boolean see) { this.seeFriendlyInvisibles = see; }

    @Override
    public boolean canSeeFriendlyInvisibles() { return seeFriendlyInvisibles; }

    @Override
    public String toString() { return "PlayerTeam{" + name + "}"; }
}
