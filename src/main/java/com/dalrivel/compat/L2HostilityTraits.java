package com.dalrivel.compat;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;

import org.jetbrains.annotations.Nullable;

/**
 * 词条操作的准入判定。
 *
 * <p>{@link #check} 是词条操作（加词条 / 降低等级）的准入口径：
 * 任一判据不过 → 拒绝 + 返回带 lang key 的理由，调用方原样提示给玩家。判据依次为：
 * <ol>
 *   <li><b>目标是 {@link Enemy}</b> —— 莱特兰·恶意的 traits 是给敌对怪准备的；</li>
 *   <li><b>{@code allowTraitOnOwnable} 不为 false</b> —— 否则莱特兰每 tick 清空其 traits，加上也是白加；</li>
 *   <li>词条未被莱特兰配置禁用；</li>
 *   <li>MobTrait 自身判定适配该实体；</li>
 *   <li>未开启 {@code general.allow_unsafe_traits} 时拦下危险词条。</li>
 * </ol>
 */
public final class L2HostilityTraits {

    private L2HostilityTraits() {}

    /** 判定结果：是否放行 + 拒因 lang key + 详情。 */
    public record Verdict(boolean allowed, String reasonKey, String detail) {
        /**
         * An allowed verdict carries empty reasonKey and detail strings.
         */
        static Verdict allow()            { return new Verdict(true, "", ""); }
        static Verdict deny(String key, String detail) { return new Verdict(false, key, detail); }
    }

    /**
     * 判定 {@code minion} 是否允许对其操作 {@code trait}。
     *
     * @return allowed=true 放行；否则 {@link Verdict#reasonKey()} 给带 lang key 的拒因。
     */
    public static Verdict check(@Nullable LivingEntity minion, @Nullable Object trait) {
        // Availability is checked first, so no_l2 takes precedence over every other reason key.
        if (!L2HostilityCompat.available())              return Verdict.deny("dalrivel.msg.trait.no_l2", "l2hostility 未加载");
        if (minion == null || trait == null)             return Verdict.deny("dalrivel.msg.trait.blocked", "实体或词条为空");

        // 判据 1：目标必须是 Enemy（敌对类）。
        if (!(minion instanceof Enemy)) {
            return Verdict.deny("dalrivel.msg.trait.not_enemy",
                    "目标不是 Enemy（" + describeType(minion) + "），莱特兰不对非敌对生物提供词条能力");
        }

        // 判据 2：allowTraitOnOwnable 不得为 false。null=读不到 → 放行
        Boolean ownable = L2HostilityCompat.allowTraitOnOwnable();
        // Only an explicit false denies. A null (config unreadable) passes this criterion.
        if (Boolean.FALSE.equals(ownable)) {
            return Verdict.deny("dalrivel.msg.trait.need_config",
                    "allowTraitOnOwnable=false，莱特兰会在每 tick 清空 traits（只清 map、不撤 AttributeModifier）");
        }

        // 判据 3：被 l2hostility 配置全局禁用的词条。
        if (L2HostilityCompat.isBanned(trait)) {
            return Verdict.deny("dalrivel.msg.trait.banned",
                    "词条 " + L2HostilityCompat.traitId(trait) + " 已被莱特兰配置禁用");
        }

        // 判据 4：MobTrait 自身判定该实体是否适配（由 l2hostility 自管，不枚举黑名单）。
        if (!L2HostilityCompat.allows(minion, trait)) {
            return Verdict.deny("dalrivel.msg.trait.not_allowed",
                    "莱特兰判定此词条不适配该生物：" + L2HostilityCompat.traitId(trait));
        }

        // 判据 5：未开启 allow_unsafe_traits 时拦下 DANGEROUS_TRAITS 中的词条。
        // When unsafe traits are allowed, isDangerous is never evaluated.
        if (!unsafeTraitsAllowed() && isDangerous(trait)) {
            return Verdict.deny("dalrivel.msg.trait.unsafe",
                    "词条 " + L2HostilityCompat.traitId(trait) + " 会影响仆从自身行为或复制实体，默认拦下（可改配置 general.allow_unsafe_traits=true 放行）");
        }

        return Verdict.allow();
    }

    /** 取生物类型 ID 字符串（日志/拒因用）。 */
    private static String describeType(@Nullable LivingEntity e) {
        try {
            return String.valueOf(EntityType.m_20613_(e.m_6095_()));
        } catch (Throwable t) {
            return e == null ? "null" : e.getClass().getSimpleName();
        }
    }

    /**
     * 默认拦截的危险词条（裸名，不含命名空间）。这些词条会影响仆从自身行为或复制实体。
     */
    public static final Set<String> DANGEROUS_TRAITS = Set.of(
            "split",
            "growth",
            "drain",
            "master",
            "reprint"
    );

    /** 该词条是否属危险类（默认拦截）。解析不出 id 时按危险处理。 */
    public static boolean isDangerous(@Nullable Object trait) {
        String id = L2HostilityCompat.traitId(trait);
        // A trait without a resolvable ID is treated as dangerous.
        if (id == null) return true; // 解析不出 id：可疑，拦下
        // Worked example: "l2hostility:split" strips to "split". Any namespace with the same path
        // also matches, such as "othermod:split".
        return DANGEROUS_TRAITS.contains(stripNamespace(id));
    }

    private static String stripNamespace(String id) {
        int idx = id.indexOf(':');
        // An ID without a colon is returned whole.
        return idx >= 0 ? id.substring(idx + 1) : id;
    }

    /** 读配置：是否放行危险词条。读不到视为 false（fail-closed）。 */
    private static boolean unsafeTraitsAllowed() {
        try {
            Boolean v = PactConfig.ALLOW_UNSAFE_TRAITS.get();
            // A null config value counts as false.
            return Boolean.TRUE.equals(v);
        } catch (Throwable t) {
            return false; // fail-closed
        }
    }

    /** 拒绝时记录一条 debug 日志（词条、规则、原因、实体），便于定位"为什么加不了词条"。 */
    public static void logDenied(@Nullable LivingEntity minion, @Nullable Object trait, Verdict v) {
        if (v.allowed()) return;
        try {
            // allowTraitOnOwnable is read again here and may log its own warning.
            DalriVel.LOGGER.debug("[Pact Minions] 拦截词条 {} → rule={} | {} | 实体={} | isEnemy={} | allowTraitOnOwnable={}",
                    L2HostilityCompat.traitId(trait),
                    v.reasonKey(), v.detail(),
                    minion == null ? "null" : String.valueOf(EntityType.m_20613_(minion.m_6095_())),
                    minion instanceof Enemy,
                    L2HostilityCompat.allowTraitOnOwnable());
        } catch (Throwable ignored) {
            // 日志绝不影响主流程
        }
    }

    /** 危险词条裸名列表。 */
    public static List<String> dangerousTraitNames() {
        // The copy is immutable. Set.of has no defined iteration order, so neither does this list.
        return List.copyOf(DANGEROUS_TRAITS);
    }
}
