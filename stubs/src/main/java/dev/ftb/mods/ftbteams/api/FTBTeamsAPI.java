// Stand-in of FTB Teams' FTBTeamsAPI (plain, for running the mod here): the api() entry and the host's team setter.
package dev.ftb.mods.ftbteams.api;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class FTBTeamsAPI {
    private static final TeamManager MANAGER = new TeamManager();
    private static final API API = new API() {
        @Override public boolean isManagerLoaded() { return ServerLifecycleHooks.getCurrentServer() != null; }

        @Override public TeamManager getManager() { return MANAGER; }
    };

    private FTBTeamsAPI() {}

    public static API api() { return API; }

    public interface API {
        boolean isManagerLoaded();

        TeamManager getManager();
    }

    /**
     * Host (console verb {@code ftbteam <team> <player>...}): puts each player, given by UUID or by the name of an
     * online player, into the named party team (team "none" takes them out of any team). Returns the team id
     * (null for "none"); an unknown name throws IllegalArgumentException and changes nothing.
     */
    public static UUID setTeam(String team, String... players) {
        UUID[] ids = new UUID[players.length];
        for (int i = 0; i < players.length; i++) ids[i] = resolve(players[i]);
        return MANAGER.setTeam("none".equals(team) ? null : team, ids);
    }

    private static UUID resolve(String player) {
        try {
            return UUID.fromString(player);
        } catch (IllegalArgumentException notUuid) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            ServerPlayer sp = server == null ? null : server.m_6846_().getPlayerByName(player);
            if (sp == null) throw new IllegalArgumentException("no online player named " + player);
            return sp.m_20148_();
        }
    }
}
