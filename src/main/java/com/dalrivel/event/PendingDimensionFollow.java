/*
 * Retries moving a player's minions into the dimension they changed to, for a limited time after
 * the change. enqueue adds entries, and the server tick handler processes them every
 * CHECK_INTERVAL ticks. Each check runs tryMove, which relocates eligible minions through
 * DimensionFollowHandler.relocatePublic, and lowers the entry's retry count by one. An entry is
 * dropped when its player is offline or in another dimension, when retries run out, or when a
 * check moves nothing and hasPendingMinions finds none left. The queue and tick counter are static
 * and shared by all players.
 */
package com.dalrivel.event;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionRoster;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * 「延迟补跟」队列。
 *
 * <p>{@link DimensionFollowHandler#onPlayerChangedDimension} 在玩家换维度后把玩家登记进来，
 * 由服务端 tick 每隔 CHECK_INTERVAL tick 重扫一次 MinionRoster，
 * 把仍留在其它维度的仆从迁过去；重试次数用尽、玩家离开目标维度
 * 或已无待搬仆从时移出队列。</p>
 */
public final class PendingDimensionFollow {

    /**
     * remainingRetries drops by one per check.
     */
    private record Pending(UUID playerId, Level target, int remainingRetries) {}

    /** 每条登记的重试次数，每 CHECK_INTERVAL tick 重试一次。 */
    private static final int MAX_RETRIES = 20;
    /**
     * With 20 retries and one check every 10 ticks, an entry lasts at most 200 ticks, about 10
     * seconds at 20 ticks per second.
     */
    private static final int CHECK_INTERVAL = 10;
    /**
     * Advances only while the queue is non-empty and is never reset, so the first check after an
     * enqueue comes 1 to 10 ticks later.
     */
    private static int tickCounter = 0;

    private static final List<Pending> QUEUE = new ArrayList<>();

    /** 由 DimensionFollowHandler 在玩家换维度后调用。 */
    public static void enqueue(UUID playerId, Level target) {
        // 同一玩家 + 同一目标维度去重：只保留最新一次登记
        QUEUE.removeIf(p -> p.playerId().equals(playerId) && p.target() == target);
        QUEUE.add(new Pending(playerId, target, MAX_RETRIES));
    }

    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (QUEUE.isEmpty()) return;
        if (++tickCounter % CHECK_INTERVAL != 0) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        ListIterator<Pending> it = QUEUE.listIterator();
        while (it.hasNext()) {
            Pending entry = it.next();

            ServerPlayer player = server.m_6846_().m_11259_(entry.playerId());
            // The entry is dropped if the player is not found or the m_46472_ of their level no
            // longer equals the target's.
            if (player == null || player.m_9236_().m_46472_() != entry.target().m_46472_()) {
                it.remove();
                continue;
            }

            int moved = tryMove(server, player, entry.target());
            int remaining = entry.remainingRetries() - 1;

            if (moved > 0) {
                com.dalrivel.DalriVel.LOGGER.info(
                        "[Pact Minions][DIM] 重试补搬了 {} 名仆从。", moved);
            }
            // An entry enqueued with 20 reaches 0 on its 20th check and is removed after that
            // check's moves.
            if (remaining <= 0) {
                if (moved > 0) {
                    com.dalrivel.DalriVel.LOGGER.info(
                            "[Pact Minions] 重试结束，本轮又搬来 {} 名仆从。", moved);
                }
                it.remove();
            } else if (moved == 0 && !hasPendingMinions(server, player.m_20148_(), entry.target())) {
                // 本轮没搬到且已无待搬仆从：提前结束
                it.remove();
            } else {
                // Records are immutable, so the lowered count is stored by replacing the element
                // through the iterator.
                it.set(new Pending(entry.playerId(), entry.target(), remaining));
            }
        }
    }

    /** 扫一遍 roster，能迁的都迁过去；返回搬运成功数。 */
    private static int tryMove(MinecraftServer server, ServerPlayer player, Level targetLevel) {
        // A target that is not a ServerLevel moves nothing.
        if (!(targetLevel instanceof ServerLevel target)) return 0;
        int moved = 0;
        // Iterates a copy because relocation removes and adds entities during the loop.
        List<Mob> all = List.copyOf(MinionRoster.collectEverywhere(server, player.m_20148_()));
        for (Mob m : all) {
            if (m.m_9236_() == target) continue;
            MinionData data = MinionHelper.getTamed(m);
            if (data == null) continue;
            if (data.getMode() == MinionMode.STAY) continue;
            if (DimensionFollowHandler.relocatePublic(m, target, player)) moved++;
        }
        return moved;
    }

    /** 名下是否有仍未到达目标维度、且非原地保持的仆从。 */
    private static boolean hasPendingMinions(MinecraftServer server, UUID ownerId, Level target) {
        for (Mob m : MinionRoster.collectEverywhere(server, ownerId)) {
            if (m.m_9236_() == target) continue;
            MinionData data = MinionHelper.getTamed(m);
            if (data == null) continue;
            if (data.getMode() == MinionMode.STAY) continue;
            return true;
        }
        return false;
    }

    /** 给外部显式清队列用。 */
    public static void clear(UUID playerId) {
        // Removes every entry for the player, whatever its target.
        QUEUE.removeIf(p -> p.playerId().equals(playerId));
    }

    private PendingDimensionFollow() {}
}
