// Stand-in of Minecraft's Scoreboard (plain, for running the mod here): teams only, vanilla semantics.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable
    public PlayerTeam m_83489_(String name) { return teamsByName.get(name); }

    /**
     * Unlike vanilla, no team-added hook runs here, and removePlayerTeam runs no team-removed
     * hook.
     */
    public PlayerTeam m_83492_(String name) {
        if (teamsByName.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teamsByName.put(name, team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        teamsByName.remove(team.getName());
        for (String entry : team.getPlayers()) teamsByPlayer.remove(entry);
    }

    public Collection<PlayerTeam> getPlayerTeams() { return teamsByName.values(); }

    /** addPlayerToTeam: moves the entry off its old team first. */
    public boolean m_6546_(String entry, PlayerTeam team) {
        if (m_83500_(entry) != null) m_83495_(entry);
        teamsByPlayer.put(entry, team);
        return team.getPlayers().add(entry);
    }

    public boolean m_83495_(String entry) {
        PlayerTeam team = m_83500_(entry);
        if (team == null) return false;
        m_6519_(entry, team);
        return true;
    }

    /** removePlayerFromTeam(entry, team): vanilla throws when the entry is not on that team. */
    public void m_6519_(String entry, PlayerTeam team) {
        if (m_83500_(entry) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
        }
        teamsByPlayer.remove(entry);
        team.getPlayers().remove(entry);
    }

    @Nullable
    public PlayerTeam m_83500_(String entry) { return teamsByPlayer.get(entry); }

    public ListTag saveTeams() {
        ListTag list = new ListTag();
        for (PlayerTeam t : teamsByName.values()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", t.getName());
            // This writes the enum constant name (RED), while vanilla writes the lowercase name
            // (red), which valueOf in loadTeams does not accept.
            tag.m_128359_("TeamColor", t.getColor().name());
            tag.m_128379_("AllowFriendlyFire", t.isAllowFriendlyFire());
            tag.m_128379_("SeeFriendlyInvisibles", t.canSeeFriendlyInvisibles());
            ListTag players = new ListTag();
            for (String p : t.getPlayers()) players.add(StringTag.m_129297_(p));
            tag.m_128365_("Players", players);
            list.add(tag);
        }
        return list;
    }

    public void loadTeams(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            String name = tag.m_128461_("Name");
            // This reuses an existing team of that name, while vanilla's loader always adds the
            // team and throws if the name is taken.
            PlayerTeam t = m_83489_(name) != null ? m_83489_(name) : m_83492_(name);
            t.m_83351_(ChatFormatting.valueOf(tag.m_128461_("TeamColor")));
            t.m_83355_(tag.m_128471_("AllowFriendlyFire"));
            t.m_83362_(tag.m_128471_("SeeFriendlyInvisibles"));
            ListTag players = tag.m_128437_("Players", Tag.TAG_STRING);
            for (int j = 0; j < players.size(); j++) m_6546_(players.m_128778_(j), t);
        }
    }
}
