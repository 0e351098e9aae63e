// Stand-in of FTB Teams' TeamManager (plain, for running the mod here): which party team each player is in.
package dev.ftb.mods.ftbteams.api;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class TeamManager {
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final Map<UUID, Team> byPlayer = new ConcurrentHashMap<>();

    /** A player in no party team has none here (the real mod would give a personal team, never shared). */
    public Optional<Team> getTeamForPlayerID(UUID player) { return Optional.ofNullable(byPlayer.get(player)); }

    /** Moves the players into the named team (null: out of any team); returns its id. */
    @Nullable
    UUID setTeam(@Nullable String name, UUID... players) {
        Team team = name == null ? null : teams.computeIfAbsent(name, n ->
                new Team(UUID.nameUUIDFromBytes(("ftbteams:" + n).getBytes(StandardCharsets.UTF_8)), n));
        for (UUID p : players) {
            if (team == null) byPlayer.remove(p);
            else byPlayer.put(p, team);
        }
        return team == null ? null : team.getId();
    }
}
