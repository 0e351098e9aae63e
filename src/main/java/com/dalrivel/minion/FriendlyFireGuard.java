/*
 * Decides whether damage to a player should be cancelled. It returns true only when the feature
 * flag is on, the victim is a Player passing the m_7500_ and m_5833_ checks, and the source has
 * none of five damage-type tags. MinionHelper must also list at least one minion within 16 blocks
 * for that player on the server. Most outcomes pass a reason to debug, which logs only under
 * DEBUG_TARGET_GUARD and throttles each reason by the victim level's game time. blameNearbyMinion
 * uses the same radius to pick the closest listed minion.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 友军伤害拦截。
 *
 * <p>判定流程（按顺序，命中即返回）：
 * <ol>
 *   <li>功能开关关了 → 不拦。</li>
 *   <li>受害者不是玩家 → 不拦。</li>
 *   <li>玩家处于创造/旁观模式 → 不拦。</li>
 *   <li>伤害类型属于显然的自伤/环境伤害 → 不拦。</li>
 *   <li>附近一定范围（{@link #GUARD_RADIUS}）内有自己的仆从 → 拦截。</li>
 *   <li>以上都不满足 → 放行。</li>
 * </ol>
 */
public final class FriendlyFireGuard {

    /** 触发拦截的最大距离（格）。 */
    private static final double GUARD_RADIUS = 16.0;

    /** 避免整屏刷信息：记录每条原因最近一次打印的游戏时刻。 */
    private static final Map<String, Long> DEBUG_THROTTLE = new ConcurrentHashMap<>();

    /**
     * 判定是否应拦截这次"针对玩家的伤害"。
     *
     * @param victim 这次伤害的受害者
     * @param source 伤害来源
     * @return true 表示应取消这次伤害，false 表示放行
     */
    public static boolean shouldBlock(LivingEntity victim, DamageSource source) {
        // This is checked before the victim type, so the disabled reason is logged for non-player
        // victims too.
        if (!PactConfig.FRIENDLY_FIRE_GUARD.get()) {
            debug(victim, source, "功能已关闭");
            return false;
        }
        // Non-player victims return without any debug line.
        if (!(victim instanceof Player player)) {
            return false;
        }
        // 创造/旁观模式下不做保护。
        if (player.m_7500_() || player.m_5833_()) {
            debug(victim, source, "创造/旁观模式");
            return false;
        }
        if (isObviousSelfHarm(source)) {
            // The m_19385_ id is part of the reason string, so each distinct id gets its own
            // throttle key.
            debug(victim, source, "判定为自伤类型（" + source.m_19385_() + "）");
            return false;
        }
        boolean nearby = hasOwnMinionNearby(player);
        if (!nearby) {
            debug(victim, source, "附近没有自己的仆从");
        } else {
            debug(victim, source, "已拦截：附近有仆从");
        }
        return nearby;
    }

    /** 调试日志：仅在调试开关开启时输出；同一原因 60 tick 内只打印一次。 */
    private static void debug(LivingEntity victim, DamageSource source, String reason) {
        if (!PactConfig.DEBUG_TARGET_GUARD.get()) {
            return;
        }
        // The window is 60 ticks per reason string, shared by all victims and levels. For example,
        // a reason logged at tick 1000 stays silent until tick 1060.
        long now = victim.m_9236_().m_46467_();
        Long last = DEBUG_THROTTLE.get(reason);
        if (last != null && now - last < 60) {
            return;
        }
        DEBUG_THROTTLE.put(reason, now);
        DalriVel.LOGGER.info("[Pact Minions][GUARD] 受伤={} 类型={} -> {}",
                source.m_19385_(), source.getClass().getSimpleName(), reason);
    }

    /**
     * 判定哪些伤害类型属于"环境/自伤"，不值得为它们激活保护。
     */
    private static boolean isObviousSelfHarm(DamageSource source) {
        // Any one of the five tags is enough to leave the damage unguarded.
        return source.m_269533_(DamageTypeTags.f_268549_)
                || source.m_269533_(DamageTypeTags.f_268581_)
                || source.m_269533_(DamageTypeTags.f_268419_)
                || source.m_269533_(DamageTypeTags.f_268725_)
                || source.m_269533_(DamageTypeTags.f_268738_);
    }

    /** 在玩家附近寻找自己的仆从（仅服务端）。 */
    private static boolean hasOwnMinionNearby(Player player) {
        Level level = player.m_9236_();
        // Client-side levels and non-server players always count as having no minion nearby, so
        // shouldBlock returns false there.
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        // Only whether the list is empty matters here.
        List<Mob> minions = MinionHelper.listMinions(serverPlayer, GUARD_RADIUS);
        return !minions.isEmpty();
    }

    /**
     * 找出离玩家最近的仆从（按距离平方比较）。
     */
    @Nullable
    public static Mob blameNearbyMinion(Player player) {
        // This follows the same server-only rule as hasOwnMinionNearby, and it returns null when
        // no minion is listed.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return null;
        }
        List<Mob> minions = MinionHelper.listMinions(serverPlayer, GUARD_RADIUS);
        Mob closest = null;
        double best = Double.MAX_VALUE;
        for (Mob mob : minions) {
            // m_20280_ values are compared without a square root, which keeps the same order. The
            // strict less-than keeps the earlier listed minion on ties.
            double distance = mob.m_20280_(player);
            if (distance < best) {
                best = distance;
                closest = mob;
            }
        }
        return closest;
    }

    private FriendlyFireGuard() {
    }
}
