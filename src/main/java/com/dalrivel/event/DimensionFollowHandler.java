/*
 * Moves a player's non-STAY minions into the dimension the player has just entered by rebuilding
 * each one there from saved NBT. The event handler snapshots the owner's minions from
 * MinionRoster.collectEverywhere, relocates each eligible one, then queues the player in
 * PendingDimensionFollow so minions missed now are retried on later ticks. Finally it resyncs the
 * roster. relocate is shared with that queue through relocatePublic. It removes a minion from its
 * old level only after the rebuilt copy has been added to the target.
 */
package com.dalrivel.event;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.minion.MinionAttributes;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionRoster;
import com.dalrivel.network.ModNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * 随从「跟随主人换维度」的核心实现。
 *
 * <p>处理 {@link PlayerEvent.PlayerChangedDimensionEvent}，在玩家到达新维度时
 * 把名下非原地保持的随从迁过去。</p>
 *
 * <p>迁移做法：
 * <ol>
 *   <li>保存原实体 NBT + MinionData NBT；</li>
 *   <li>在目标维度 EntityType#create 出同样类型；</li>
 *   <li>把 NBT 写回新实体（剥离 UUID，避免冲突）；</li>
 *   <li>把 MinionData 再反序列化到新实体上；</li>
 *   <li>加入目标维度，应用属性修饰。</li>
 * </ol></p>
 */
public final class DimensionFollowHandler {

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        com.dalrivel.DalriVel.LOGGER.info(
                "[Pact Minions][DIM] 检测到换维度 {} -> {}（实体={}）",
                event.getFrom().m_135782_(), event.getTo().m_135782_(),
                event.getEntity() == null ? "null" : event.getEntity().m_7755_().getString());
        // A non-server player, a missing server or a missing target level ends the handler before
        // anything is moved or queued.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.m_20194_();
        if (server == null) return;

        ServerLevel to = server.m_129880_(event.getTo());
        if (to == null) return;

        int moved = 0;
        java.util.List<Mob> candidates = java.util.List.copyOf(
                MinionRoster.collectEverywhere(server, sp.m_20148_()));
        com.dalrivel.DalriVel.LOGGER.info(
                "[Pact Minions][DIM] 名下已加载的仆从共 {} 只，目标维度 {}",
                candidates.size(), to.m_46472_().m_135782_());
        // 原地保持（STAY）的不跟去新维度
        // Iterates a snapshot, because relocate removes and adds entities while the loop runs.
        for (Mob minion : candidates) {
            // Minions already in the target level object are skipped, which also stops a copy just
            // rebuilt there from being moved again.
            if (minion.m_9236_() == to) continue;
            MinionData data = MinionHelper.getTamed(minion);
            if (data == null) continue;
            if (data.getMode() == MinionMode.STAY) continue;
            if (relocate(minion, to, sp)) moved++;
        }
        if (moved > 0) {
            com.dalrivel.DalriVel.LOGGER.info(
                    "[Pact Minions] 已把 {} 名仆从带到 {}。",
                    moved, event.getTo().m_135782_());
        }
        // 登记到重试队列，由服务端 tick 继续补搬尚未迁过来的仆从
        PendingDimensionFollow.enqueue(sp.m_20148_(), to);
        // 把名册同步给玩家
        MinionRoster.syncTo(sp);
    }

    /** 供 PendingDimensionFollow 调用的公开转发（真正实现在 private relocate）。 */
    public static boolean relocatePublic(Mob old, ServerLevel to, ServerPlayer owner) {
        return relocate(old, to, owner);
    }

    private static boolean relocate(Mob old, ServerLevel to, ServerPlayer owner) {
        try {
            // 定位：玩家身边 1.5~4 格随机落点，找不到则落在玩家位置
            BlockPos spawnPos = findSafeSpot(to, owner);
            double x, y, z;
            // With a found spot the mob is placed at its block centre (+0.5 on x and z); otherwise
            // it takes the owner's exact coordinates.
            if (spawnPos != null) {
                x = spawnPos.m_123341_() + 0.5;
                y = spawnPos.m_123342_();
                z = spawnPos.m_123343_() + 0.5;
            } else {
                x = owner.m_20185_(); y = owner.m_20186_(); z = owner.m_20189_();
            }

            // 序列化旧实体
            CompoundTag vanillaData = new CompoundTag();
            old.m_20240_(vanillaData);
            // 剥离 UUID，避免与旧实体冲突
            vanillaData.m_128473_("UUID");

            MinionData minionData = MinionHelper.getTamed(old);
            // Captured from the old mob before the copy exists; null when the old mob is not
            // tamed, in which case the copy keeps whatever data it was created with.
            CompoundTag minionTag = minionData == null ? null : minionData.serializeNBT();

            // 在新维度重建
            EntityType<?> type = old.m_6095_();
            Entity recreated = type.m_20615_(to);
            // A type that does not produce a Mob returns false without touching the old entity.
            if (!(recreated instanceof Mob newMob)) {
                com.dalrivel.DalriVel.LOGGER.warn(
                        "[Pact Minions] 无法在目标维度重建 {}", type);
                return false;
            }

            newMob.m_20258_(vanillaData);
            // Called after loading the tag, so the chosen spawn coordinates replace the position
            // saved in it.
            newMob.m_7678_(x, y, z, old.m_146908_(), old.m_146909_());
            newMob.m_21153_(Math.max(1, newMob.m_21223_()));
            newMob.f_19789_ = 0;

            // 还原 MinionData
            MinionData nd = MinionHelper.get(newMob);
            // Minion data is restored only when the new mob has the capability and the old mob was
            // tamed.
            if (nd != null && minionTag != null) nd.deserializeNBT(minionTag);

            // If the target level rejects the entity, return false before the old mob is removed,
            // so the minion stays in its original level.
            if (!to.m_7967_(newMob)) return false;
            // 从原维度移除旧实体（新实体已加入目标维度，搬运失败时旧实体保留）
            old.m_146870_();

            // Attributes are applied and synced only after the mob is in the world with its data
            // restored.
            if (nd != null) {
                MinionAttributes.apply(newMob, nd);
                ModNetwork.syncToTracking(newMob, nd);
            }
            return true;
        } catch (Throwable t) {
            com.dalrivel.DalriVel.LOGGER.warn(
                    "[Pact Minions] 搬运仆从 {} 失败：{}", old.m_6095_(), t.toString());
            return false;
        }
    }

    private static BlockPos findSafeSpot(ServerLevel level, ServerPlayer owner) {
        // Up to 12 random tries, each with an angle in [0, 2π) and a distance in [1.5, 4); for
        // example random values 0.25 and 0.4 give angle π/2 and distance 2.5, an offset of about
        // +2.5 on z only.
        for (int i = 0; i < 12; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double dist = 1.5 + level.f_46441_.m_188500_() * 2.5;
            int x = (int) Math.floor(owner.m_20185_() + Math.cos(angle) * dist);
            int z = (int) Math.floor(owner.m_20189_() + Math.sin(angle) * dist);
            // Scans from 2 above the owner's y down to 3 below and returns the first p where both
            // p and p.m_7494_() pass m_46859_.
            for (int y = 2; y >= -3; y--) {
                // Adding 0.5 to the integer x and z targets the block centre before conversion
                // back to a BlockPos.
                BlockPos p = BlockPos.m_274561_(x + 0.5, owner.m_20186_() + y, z + 0.5);
                if (level.m_46859_(p) && level.m_46859_(p.m_7494_())) {
                    return p;
                }
            }
        }
        // Null after all 12 tries fail; relocate then falls back to the owner's own position.
        return null;
    }

    private DimensionFollowHandler() {}
}
