// Stand-in of FTB Teams' Team (plain, for running the mod here).
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

public class Team {
    private final UUID id;
    private final String name;

    Team(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override public String toString() { return "Team[" + name + "]"; }
}
