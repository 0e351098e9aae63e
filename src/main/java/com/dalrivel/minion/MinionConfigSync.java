/*
 * Reapplies MinionAttributes to every tamed minion on the server and syncs the result to tracking
 * clients. Each level the server returns is scanned with one box covering the whole horizontal
 * range and the level's height bounds. A failure on one minion is logged and skipped, and only
 * successes are counted.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.network.ModNetwork;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/**
 * 重算已召仆从的配置属性，并同步给追踪的客户端。
 */
public final class MinionConfigSync {

    /**
     * 遍历所有已加载维度，对每只仆从重算 {@link MinionAttributes#apply}；返回处理成功的仆从数。
     */
    public static int refreshAll(MinecraftServer server) {
        int touched = 0;
        for (ServerLevel level : server.m_129785_()) {
            touched += refreshLevel(level);
        }
        return touched;
    }

    private static int refreshLevel(ServerLevel level) {
        // ±30,000,000 matches the vanilla coordinate limit, so one query covers every loaded
        // minion in the level.
        AABB everything = new AABB(-30_000_000, level.m_141937_(), -30_000_000,
                30_000_000, level.m_151558_(), 30_000_000);
        int touched = 0;
        // The query filters on isMinion; a minion without tamed data is then skipped.
        for (Mob mob : level.m_6443_(Mob.class, everything, MinionHelper::isMinion)) {
            MinionData data = MinionHelper.getTamed(mob);
            if (data == null) continue;
            // 逐仆从隔离：一只仆从重算失败不得中断其余仆从的重算。
            try {
                MinionAttributes.apply(mob, data);
                ModNetwork.syncToTracking(mob, data);
                // Counted only after both apply and sync finish without throwing.
                touched++;
            } catch (final Throwable throwable) {
                DalriVel.LOGGER.warn("[Pact Minions] 重算仆从 {} 的属性失败：{}", mob.m_20148_(), throwable.toString());
            }
        }
        return touched;
    }

    private MinionConfigSync() {}
}
