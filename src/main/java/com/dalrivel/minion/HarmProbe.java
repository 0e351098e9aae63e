/*
 * Samples damage to players at two entry points, labelled HURT and DAMAGE, when DEBUG_TARGET_GUARD
 * is on. Both feed record, which counts hits per stage, simple class name and m_19385_ id in a
 * shared concurrent map. Full details are logged only for the first three hits of each key. A
 * logged line lists the source's two main entities and every other public no-argument Entity-typed
 * getter. It also shows the player's m_6060_ value and the minions MinionHelper lists within 32
 * blocks, with rounded distances.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * <b>伤害采样探针</b>。
 *
 * <p>此探针在 {@code hurt} 与 {@code damage} 两个入口都各记录一份，按
 * 「阶段 + 伤害源类名 + 伤害类型」聚合计数，每种组合只打印前 N 条完整细节，
 * 不刷屏。
 */
public final class HarmProbe {

    /** 每种组合最多打印几条详细日志。 */
    private static final int MAX_PER_TYPE = 3;

    /** 计数器：每种组合出现的次数。 */
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    /**
     * 在 {@code hurt} 入口记录一次。
     *
     * @param victim 受害者
     * @param source 伤害来源
     * @param amount 伤害值
     */
    public static void onHurt(LivingEntity victim, DamageSource source, float amount) {
        record("HURT", victim, source, amount);
    }

    /**
     * 在 {@code damage} 入口记录一次。
     *
     * @param victim 受害者
     * @param source 伤害来源
     * @param amount 伤害值
     */
    public static void onDamage(LivingEntity victim, DamageSource source, float amount) {
        record("DAMAGE", victim, source, amount);
    }

    /** 内部记录实现。 */
    private static void record(String stage, LivingEntity victim, DamageSource source, float amount) {
        if (!PactConfig.DEBUG_TARGET_GUARD.get()) {
            return;
        }
        if (!(victim instanceof Player)) {
            return;
        }
        // 聚合 key：阶段 + 类名 + msgId，同一个 key 只记录前几条。
        String key = stage + ":" + source.getClass().getSimpleName() + ":" + source.m_19385_();
        // merge is atomic per key, so each call gets its own count. For example, the fourth HURT
        // with the same class and id gets 4 and is dropped, while DAMAGE keys count separately.
        // Counting goes on after the cap.
        int count = COUNTS.merge(key, 1, Integer::sum);
        if (count > MAX_PER_TYPE) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[Pact Minions][PROBE] ").append(stage);
        sb.append(" 类型=").append(source.m_19385_());
        sb.append(" 类=").append(source.getClass().getSimpleName());
        // Locale.ROOT keeps '.' as the decimal separator whatever the JVM default is, so 7.5
        // prints as 7.5.
        sb.append(" 伤害=").append(String.format(Locale.ROOT, "%.1f", amount));
        sb.append(" 实体=").append(describe(source.m_7639_()));
        sb.append(" 直接=").append(describe(source.m_7640_()));

        // 反射遍历所有「无参 + 返回 Entity」方法，把能拿到的字段都列出来。
        for (Method method : source.getClass().getMethods()) {
            if (method.getParameterCount() != 0) {
                continue;
            }
            if (!Entity.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            String name = method.getName();
            if ("getEntity".equals(name) || "getDirectEntity".equals(name)) {
                continue;
            }
            // 跳过混淆名下的 getDirectEntity/getEntity（上面已单独打印）。
            if (name.startsWith("m_7640") || name.startsWith("m_7639")) {
                continue;
            }
            // After the return-type check the cast cannot fail on a non-null value. Any invoke
            // failure drops only this getter.
            try {
                Object value = method.invoke(source);
                sb.append(" ").append(name).append("=").append(describe((Entity) value));
            } catch (Throwable ignored) {
                // 反射失败就跳过该字段，绝不影响主流程。
            }
        }

        // victim is already known to be a Player here, so this only binds the typed variable for
        // the extra fields.
        if (victim instanceof Player player) {
            sb.append(" 着火=").append(player.m_6060_());
            // 列出玩家 32 格内的仆从及其距离。
            sb.append(" 附近仆从=[");
            // A non-server Player still gets an empty bracket pair.
            if (player instanceof ServerPlayer serverPlayer) {
                boolean first = true;
                for (Mob mob : MinionHelper.listMinions(serverPlayer, 32.0)) {
                    if (!first) {
                        sb.append(",");
                    }
                    first = false;
                    // Each minion prints as its type's m_20675_ value, '@', then the square root
                    // of m_20280_ rounded half up, so a value of 30.25 prints as 6.
                    sb.append(mob.m_6095_().m_20675_())
                            .append("@").append(String.format(Locale.ROOT, "%.0f",
                                    Math.sqrt(mob.m_20280_(player))));
                }
            }
            sb.append("]");
        }

        DalriVel.LOGGER.info(sb.toString());
    }

    private static String describe(Entity entity) {
        // Unlike DamageDiagnostics.describe, this prints m_20675_ of the m_6095_ value, not
        // m_6095_ itself.
        return entity == null ? "null" : entity.m_6095_().m_20675_() + "#" + entity.m_19879_();
    }

    private HarmProbe() {
    }
}
