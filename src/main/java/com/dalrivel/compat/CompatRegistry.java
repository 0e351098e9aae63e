package com.dalrivel.compat;

import com.dalrivel.DalriVel;

import java.util.function.Supplier;

import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * 可选模组兼容探测。用 {@link ModList#isLoaded} 探测存在性并缓存结果，未装即优雅降级。
 *
 * <p>这里**只做存在性探测与缓存**，不 import 任何可选模组的类。实际交互走 {@link ModularGolemsCompat}、
 * {@link FtbTeamsCompat} 与 {@link L2HostilityCompat}。
 *
 * <p>目前收录的兼容项：
 * <ul>
 *   <li>{@link #MODULAR_GOLEMS} (modulargolems)</li>
 *   <li>{@link #FTB_TEAMS} (ftbteams) —— 同队判定（见 {@link FtbTeamsCompat}）。</li>
 *   <li>{@link #L2HOSTILITY} (l2hostility)</li>
 * </ul>
 */
public final class CompatRegistry {

    public static final String MODULAR_GOLEMS = "modulargolems";

    public static final String FTB_TEAMS = "ftbteams";

    /** 莱特兰恶意（L2 Hostility），命名空间 {@code l2hostility}。 */
    public static final String L2HOSTILITY = "l2hostility";

    private static boolean init;

    private static boolean modularGolems;

    private static boolean ftbTeams;

    private static boolean l2Hostility;

    private CompatRegistry() { }

    /**
     * Detection runs once, on the first has() call, and the results are never refreshed. If that
     * first call happens before ModList is ready, all three flags stay false for the rest of the
     * run.
     */
    private static void init() {
        if (init) return;
        init = true;
        ftbTeams = detect(FTB_TEAMS);
        l2Hostility = detect(L2HOSTILITY);
        modularGolems = detect(MODULAR_GOLEMS);
        DalriVel.LOGGER.info("[Pact Minions] 兼容探测：FTB队伍={} 莱特兰恶意={} 傀儡装配={}", ftbTeams, l2Hostility, modularGolems);
    }

    /** Forge {@link ModList} 可能尚未初始化，访问前先 try-catch，失败视作未装。 */
    private static boolean detect(String modId) {
        try {
            ModList ml = ModList.get();
            // A null ModList, or any throwable, counts as not installed.
            return ml != null && ml.isLoaded(modId);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean has(String modId) {
        init();
        // Only the three known ids are answered, from the cache. Any other id returns false
        // without consulting ModList.
        return switch (modId) {
            case FTB_TEAMS -> ftbTeams;
            case L2HOSTILITY -> l2Hostility;
            case MODULAR_GOLEMS -> modularGolems;
            default -> false;
        };
    }

    /** FTB Teams 是否装了（实际交互仍走 {@link FtbTeamsCompat} 的运行时探测）。 */
    public static boolean ftbTeams() {
        return has(FTB_TEAMS);
    }

    /** 莱特兰恶意是否装了。 */
    public static boolean l2hostility() {
        return has(L2HOSTILITY);
    }

    /** 傀儡装配模组是否装了。 */
    public static boolean modularGolems() {
        return has(MODULAR_GOLEMS);
    }

    /**
     * "已装载才执行"的便利钩子：未装载时返回 null。
     * 大多数调用方直接写 {@code if (has(X)) { ... }} 更清楚。
     */
    @Nullable
    public static Object ifLoaded(String modId, Supplier<Object> supplier) {
        // The supplier is only invoked when the mod is present.
        return has(modId) ? supplier.get() : null;
    }
}
