/*
 * Stops tamed minions from targeting friendly entities. onChangeTarget handles
 * LivingChangeTargetEvent and cancels it when isFriendlyTarget finds that the new target is the
 * minion's owner, a minion of the same or an allied owner, a pet owned by the owner or a friendly
 * side, or a friendly-side entity. isFriendlyTo answers the same kind of question from a player's
 * point of view. Optional debug logging is throttled per minion through LOG_THROTTLE.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;
import com.dalrivel.faction.MinionFactions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * 规则："同阵营的随从之间互不攻击"。
 *
 * <p>{@link #isFriendlyTo} 判定目标是否与玩家同阵营；{@link #onChangeTarget} 在随从
 * 选定友方目标时取消该事件。
 */
public final class MinionTargetGuard {

    /**
     * @param player 玩家
     * @param target 目标
     * @return true 表示目标与该玩家同阵营
     */
    public static boolean isFriendlyTo(ServerPlayer player, LivingEntity target) {
        UUID self = player.m_20148_();
        UUID otherOwner = MinionTeam.ownerIdOf(target);
        if (otherOwner != null) {
            // An owned minion counts as friendly if it has the same owner, or an owner that is
            // allied or on a friendly side with this player.
            return self.equals(otherOwner) || MinionFactions.isAllied(self, otherOwner)
                    || MinionFactions.isFriendlySide(self, otherOwner);
        }
        // Players are checked by their own UUID against the same three relations.
        if (target instanceof Player other) {
            return self.equals(other.m_20148_()) || MinionFactions.isAllied(self, other.m_20148_())
                    || MinionFactions.isFriendlySide(self, other.m_20148_());
        }
        // Anything else, including untamed mobs, is not friendly.
        return false;
    }

    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity livingEntity = event.getEntity();
        if (!(livingEntity instanceof Mob)) return;
        Mob mob = (Mob) livingEntity;
        LivingEntity proposed = event.getNewTarget();
        // Clearing a target is always allowed, so a minion can always drop its target.
        if (proposed == null) return;         // 清除目标放行
        if (!MinionHelper.isMinion(mob)) return; // 只关心随从

        if (isFriendlyTarget(mob, proposed)) {
            event.setCanceled(true);
            if (PactConfig.DEBUG_TARGET_GUARD.get()) {
                // 同一随从每 100 tick 最多记一次日志
                long now = mob.m_9236_().m_46467_();
                // For example, with the last log at game time 120, a cancel at 200 (difference 80)
                // is not logged, while one at 250 (difference 130) logs and stores 250.
                Long last = LOG_THROTTLE.get(mob.m_20148_());
                if (last == null || now - last >= 100) {
                    LOG_THROTTLE.put(mob.m_20148_(), now);
                    DalriVel.LOGGER.info("[Pact Minions] 已拦截 {} 将 {} 设为目标（同阵营）。", mob.m_6095_(), proposed.m_7755_().getString());
                }
            }
        }
    }

    private static boolean isFriendlyTarget(Mob mob, LivingEntity proposed) {
        UUID ownerId = MinionTeam.ownerIdOf(mob);
        // A mob whose tamed data has no owner gets no protection, so its target change goes
        // through.
        if (ownerId == null) return false;

        // 主人本人 → 永不攻击
        if (proposed instanceof Player) {
            Player player = (Player) proposed;
            if (ownerId.equals(player.m_20148_())) return true;
        }

        // 同主人的随从
        UUID otherOwner = MinionTeam.ownerIdOf(proposed);
        if (otherOwner != null && ownerId.equals(otherOwner)) return true;

        // 结盟主人 / 结盟主人的随从
        if (otherOwner != null && MinionFactions.isAllied(ownerId, otherOwner)) return true;
        if (proposed instanceof Player && MinionFactions.isAllied(ownerId, ((Player) proposed).m_20148_())) return true;

        // 主人或友方的原版宠物 / 召唤物
        if (proposed instanceof OwnableEntity) {
            OwnableEntity ownable = (OwnableEntity) proposed;
            try {
                // Compares the pet's owner UUID with the minion's owner, then checks it for a
                // friendly side. A failure while reading is ignored and the checks go on.
                if (ownerId.equals(ownable.m_21805_())) return true;
                if (MinionFactions.isFriendlySide(ownerId, ownable.m_21805_())) return true;
            } catch (Throwable ignored) {
                // 读取主人失败则忽略
            }
        }

        // 友方玩家
        if (MinionFactions.isFriendlySide(ownerId, proposed.m_20148_())) return true;
        // A target that matches none of the checks above is allowed.
        return false;
    }

    /**
     * Maps each minion's UUID to the game time of its last logged cancel.
     */
    private static final Map<UUID, Long> LOG_THROTTLE = new ConcurrentHashMap<>();

    private MinionTargetGuard() {
    }
}
