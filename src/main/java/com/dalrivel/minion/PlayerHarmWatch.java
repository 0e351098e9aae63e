/*
 * Debug probe that, on each player tick while PactConfig.DEBUG_TARGET_GUARD is on, compares the
 * player's health with the value stored on the previous call. When the health has dropped, it
 * writes one info line listing the player's effects and the minions that MinionHelper.listMinions
 * finds within 32 blocks. Logging is limited per player to one line per 100 game ticks. Both maps
 * are keyed by player UUID, and no code here removes their entries.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;

/**
 * 【诊断】玩家掉血探针（{@link PactConfig#DEBUG_TARGET_GUARD} 开时启用）。每 tick 比对玩家生命值，一旦掉血就记一条
 * 带上下文的 info：当前身上的所有 MobEffect 列表 + 附近（32 格内）我方仆从列表（类型+id）。
 */
public final class PlayerHarmWatch {

    /** key=玩家 UUID → 上一 tick 的生命值。 */
    private static final Map<UUID, Float> LAST_HEALTH = new ConcurrentHashMap<>();
    /** key=玩家 UUID → 上次记日志的 game time，避免刷屏（100 tick 限一条）。 */
    private static final Map<UUID, Long> LAST_LOG = new ConcurrentHashMap<>();

    /** 每个玩家 tick 调一次。仅 config 开时才做事。 */
    public static void tick(ServerPlayer player) {
        // While the flag is off, LAST_HEALTH is not updated, so the first tick after it is turned
        // back on compares against the health stored when it was last on.
        if (!PactConfig.DEBUG_TARGET_GUARD.get()) return;
        float cur = player.m_21223_();
        // put stores the new value and returns the old one in a single step, so healing also
        // resets the baseline; 20 then 14 logs a drop, and 14 then 14 does not.
        Float prev = LAST_HEALTH.put(player.m_20148_(), cur);
        if (prev == null || cur >= prev) return; // 首次/未掉血 不查
        // 限频：该玩家 100 tick 内只记一条
        long now = player.m_9236_().m_46467_();
        Long last = LAST_LOG.get(player.m_20148_());
        // Example: after a line logged at time 1000, a drop at 1050 is skipped because 50 < 100,
        // and a drop at 1100 is logged; a skipped drop is not reported later.
        if (last != null && now - last < 100) return;
        LAST_LOG.put(player.m_20148_(), now);

        StringBuilder sb = new StringBuilder();
        // Locale.ROOT keeps the decimal point the same whatever the server's locale.
        sb.append("[Pact Minions][DIAG] 玩家掉血 ").append(String.format(Locale.ROOT, "%.1f->%.1f", prev, cur));
        sb.append(" 效果=[");
        boolean first = true;
        for (MobEffectInstance inst : player.m_21220_()) {
            if (!first) sb.append(", ");
            first = false;
            sb.append(inst.m_19544_().m_19481_())
                    .append("(amp=").append(inst.m_19564_()).append(",dur=").append(inst.m_19557_()).append(")");
        }
        sb.append("]");
        sb.append(" 附近仆从=[");
        first = true;
        for (Mob m : MinionHelper.listMinions(player, 32.0)) {
            if (!first) sb.append(", ");
            first = false;
            sb.append(m.m_6095_()).append("#").append(m.m_19879_());
        }
        sb.append("]");
        DalriVel.LOGGER.info(sb.toString());
    }

    private PlayerHarmWatch() {}
}
