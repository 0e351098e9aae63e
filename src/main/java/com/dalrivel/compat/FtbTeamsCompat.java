/*
 * Answers whether two players share an FTB Teams team by calling the mod's API only through
 * reflection. probe() runs once, lazily and under a lock, and only when CompatRegistry reports the
 * mod loaded; it resolves the needed method handles into static fields and sets usable only if
 * every lookup succeeds. teamIdOf walks those handles from the API entry point to the team id and
 * returns null at any missing link or exception. sameTeam compares two such ids, so the lookup
 * chain must be resolved first, which available() ensures.
 */
package com.dalrivel.compat;

import com.dalrivel.DalriVel;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * FTB Teams 桥：同队判定。
 *
 * <p>先走 {@link CompatRegistry#ftbTeams()} 存在性探测，本类只在探测通过后
 * 才用反射查真实 API。<b>API 不匹配时只会让队伍查询返回 null、同队判定恒为否</b>（绝不抛错、
 * 绝不误判成"同队"）。
 *
 * <p>链路：owner UUID → {@code FTBTeamsAPI.api()} → API → {@code isManagerLoaded()} → {@code TeamManager}
 * → {@code getTeamForPlayerID(UUID)} → {@code Optional<Team>} → {@code Team.getId()} → {@code UUID}。
 *
 * <p>未装时 {@link #available()} 为假，{@link #sameTeam} 恒为否。未装/查不到队时返回
 * null、{@link #sameTeam} 对 null 恒为否。
 */
public final class FtbTeamsCompat {

    /**
     * Marks that probing has run, whether it succeeded or not; volatile so its value is seen
     * across threads.
     */
    private static volatile boolean probed;

    /**
     * True only after every handle below has been resolved; all handles are read only when this is
     * true.
     */
    private static boolean usable;

    private static Method apiMethod;

    private static Method isManagerLoaded;

    private static Method getManager;

    private static Method teamForPlayerId;

    private static Method getTeamId;

    private static Method optionalGet;

    private static Method optionalIsPresent;

    private FtbTeamsCompat() { }

    private static synchronized void probe() {
        if (probed) return;
        // Set before the work, so a failed probe is never retried for the rest of the run.
        probed = true;
        // No class loading is tried when the mod is absent, so no reflection error is possible in
        // that case.
        if (!CompatRegistry.ftbTeams()) {
            usable = false;
            return;
        }
        // Updated before each lookup so the warning can name the step that failed.
        String step = "Class.forName";
        try {
            Class<?> apiCls = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            Class<?> apiIface = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI$API");
            Class<?> managerCls = Class.forName("dev.ftb.mods.ftbteams.api.TeamManager");
            Class<?> teamCls = Class.forName("dev.ftb.mods.ftbteams.api.Team");
            // Optional's methods are held as handles too, because the result of getTeamForPlayerID
            // is handled as a plain Object.
            Class<?> optionalCls = Optional.class;

            step = "FTBTeamsAPI.api()";
            apiMethod = apiCls.getMethod("api");
            step = "API.isManagerLoaded()";
            isManagerLoaded = apiIface.getMethod("isManagerLoaded");
            step = "API.getManager()";
            getManager = apiIface.getMethod("getManager");
            step = "TeamManager.getTeamForPlayerID(UUID)";
            teamForPlayerId = managerCls.getMethod("getTeamForPlayerID", UUID.class);
            step = "Team.getId()";
            getTeamId = teamCls.getMethod("getId");
            step = "Optional.isPresent()/get()";
            optionalIsPresent = optionalCls.getMethod("isPresent");
            optionalGet = optionalCls.getMethod("get");
            // Reached only after all seven handles are resolved.
            usable = true;
            DalriVel.LOGGER.info("[Pact Minions] FTB Teams 兼容已启用（getTeamForPlayerID 链路）。");
        } catch (Throwable t) {
            usable = false;
            DalriVel.LOGGER.warn("[Pact Minions] FTB Teams 已安装，但 API 不匹配，同队=同阵营**不会生效**。失败步骤={}，异常={}",
                    step, t.toString());
        }
    }

    /** FTB Teams 是否装了且 API 探测通过。 */
    public static boolean available() {
        probe();
        return usable;
    }

    /**
     * 某玩家的队伍 id，无队/未装/查不到时返回 null。
     *
     * <p>玩家不在线或队伍管理器未加载时返回 null，
     * 调用方把 null 当成"无队"处理。</p>
     */
    @Nullable
    public static UUID teamIdOf(@Nullable UUID player) {
        if (player == null || !available()) return null;
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return null;
            // Only online players are looked up; an offline player yields null even if they have a
            // team.
            ServerPlayer sp = server.m_6846_().m_11259_(player);
            if (sp == null) return null;
            Object api = apiMethod.invoke(null);
            if (api == null) return null;
            Object ready = isManagerLoaded.invoke(api);
            // The manager-loaded result must be a Boolean true; anything else stops the lookup.
            if (!(ready instanceof Boolean b) || !b) return null; // 队伍管理器未加载
            Object manager = getManager.invoke(api);
            if (manager == null) return null;
            // The result is treated as an Optional and unwrapped through the reflective isPresent
            // and get handles.
            Object maybeTeam = teamForPlayerId.invoke(manager, player);
            if (maybeTeam == null) return null;
            Object present = optionalIsPresent.invoke(maybeTeam);
            if (!(present instanceof Boolean p) || !p) return null;
            Object team = optionalGet.invoke(maybeTeam);
            if (team == null) return null;
            Object id = getTeamId.invoke(team);
            // A team id that is not a UUID is treated as no team.
            return id instanceof UUID u ? u : null;
        } catch (Throwable t) {
            // Failures are logged at debug level only, and the caller just sees no team.
            DalriVel.LOGGER.debug("[Pact Minions] FTB Teams 查询队伍失败：{}", t.toString());
            return null;
        }
    }

    /**
     * 两个 owner 是否同队。任一方无队/未装/查不到 → 一律 false。
     */
    public static boolean sameTeam(@Nullable UUID a, @Nullable UUID b) {
        // Null or unavailable input is always false, never a match.
        if (!available() || a == null || b == null) return false;
        UUID ta = teamIdOf(a);
        // Two full lookups; if either player has no team the result is false, since ta must be
        // non-null and equals(null) is false.
        return ta != null && ta.equals(teamIdOf(b));
    }

    /**
     * 供测试用：返回反射探测是否走通（不依赖运行中的服务器）。
     */
    public static boolean usableForTest() {
        // Runs the same probe as available() without needing a running server.
        probe();
        return usable;
    }
}
