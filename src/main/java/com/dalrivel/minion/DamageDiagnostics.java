/*
 * When DEBUG_TARGET_GUARD is on and the victim is a Player, logs one info line per DamageSource
 * class, the first time that class is seen. The line lists m_7640_, m_7639_ and the value of every
 * other public no-argument method whose declared return type is an Entity. SEEN is a static
 * concurrent set of class names that nothing here clears, so each class is logged at most once per
 * run.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * <b>诊断日志</b>。
 *
 * <p>当 {@code DEBUG_TARGET_GUARD} 开启时，对"伤害玩家"事件打印来源 DamageSource 的信息，
 * 用于查明真正是哪个实体在打玩家。
 *
 * <p>每种 DamageSource 实现类只打印**首次出现**的一条完整信息，防止刷屏。
 */
public final class DamageDiagnostics {

    /** 已打印过完整信息的 DamageSource 实现类（避免刷屏）。 */
    private static final Set<String> SEEN = ConcurrentHashMap.newKeySet();

    /**
     * 在"要伤害玩家"时调用；若诊断开关开启，则为该伤害类型打印一条完整信息。
     *
     * @param victim 受害者
     * @param source 伤害来源
     */
    public static void logIfInteresting(LivingEntity victim, DamageSource source) {
        if (!PactConfig.DEBUG_TARGET_GUARD.get()) {
            return;
        }
        if (!(victim instanceof Player)) {
            return;
        }
        String cls = source.getClass().getName();
        // add returns false for a class already recorded, so even concurrent callers log a class
        // only once. The class is marked before the line is built, so a failure while building
        // still suppresses later lines for it.
        if (!SEEN.add(cls)) {
            return; // 已打印过该类型，避免刷屏。
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[Pact Minions][DIAG] 伤害源类型=").append(cls);
        sb.append(" 直接实体=").append(describe(source.m_7640_()));
        sb.append(" 致因实体=").append(describe(source.m_7639_()));

        // 反射遍历返回 Entity 的无参方法，名称 + 值，找出可能的"真实主人"字段。
        for (Method method : source.getClass().getMethods()) {
            if (method.getParameterCount() != 0) {
                continue;
            }
            // The return-type check comes before invoking, so the cast to Entity below holds for
            // every method that reaches it.
            if (!Entity.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            String name = method.getName();
            // These two are skipped by name because m_7640_ and m_7639_ were already appended
            // above.
            if ("getEntity".equals(name) || "getDirectEntity".equals(name)) {
                continue; // 已单独打印过。
            }
            try {
                Object value = method.invoke(source);
                sb.append(" ").append(name).append("=").append(describe((Entity) value));
            } catch (Throwable ignored) {
                // 反射失败就跳过该字段。
            }
        }
        DalriVel.LOGGER.info(sb.toString());
    }

    private static String describe(Entity entity) {
        if (entity == null) {
            return "null";
        }
        // The text is the m_6095_ value, then '#', then m_19879_.
        return entity.m_6095_() + "#" + entity.m_19879_();
    }

    private DamageDiagnostics() {
    }
}
