/*
 * Answers ownership and friendship questions between minions, players and pets. The owner UUID
 * comes from tamed MinionData, and MinionFactions is consulted for alliance and friendly-side
 * relations; the scoreboard team is only the last fallback. isSameTeam judges from a player's side
 * and isAlly from a minion's side, and isProtected builds on isAlly. ensureSharedTeam creates one
 * scoreboard team per owner and moves that owner's loaded minions in the level into it.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.faction.MinionFactions;
import com.dalrivel.registry.ModCapabilities;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.Nullable;

/**
 * 阵队归属查询：主要由随从的 {@link MinionData#getOwner()}（主人 UUID）与阵营关系判定，
 * 最后才回退到记分板队伍比较。
 */
public final class MinionTeam {

    /** 取实体已驯服的随从数据（未驯服或取不到 → null）。 */
    @Nullable
    private static MinionData dataOf(Entity entity) {
        // Non-living entities and untamed data both give null, so callers treat them as unowned.
        if (!(entity instanceof LivingEntity le)) return null;
        MinionData data = le.getCapability(ModCapabilities.MINION).orElse(null);
        return (data != null && data.isTamed()) ? data : null;
    }

    /**
     * 候选实体是否与主人同队。
     *
     * <p>判定链（命中即同队）：
     * <ol>
     *   <li>候选就是主人本人；</li>
     *   <li>候选随从的主人 UUID == 主人 UUID，或与主人同阵营；</li>
     *   <li>候选的原版 {@link OwnableEntity#m_21805_()} 主人 == 主人，或与主人同阵营；</li>
     *   <li>候选是与主人同阵营的玩家；</li>
     *   <li>回退：记分板队伍相同。</li>
     * </ol>
     *
     * @param owner     主人（可空）
     * @param candidate 候选（可空）
     */
    public static boolean isSameTeam(@Nullable Player owner, @Nullable Entity candidate) {
        if (owner == null || candidate == null) return false;

        // Compared by reference: the owner object itself is always on its own team.
        if (candidate == owner) return true;

        UUID ownerId = owner.m_20148_();
        MinionData cd = dataOf(candidate);
        // A candidate minion whose owner UUID equals the player's UUID is on the team.
        if (cd != null && ownerId.equals(cd.getOwner())) return true;

        // 候选是同阵营主人的随从 → 同队。
        if (cd != null && MinionFactions.isFriendlySide(ownerId, cd.getOwner())) return true;

        // Vanilla pets and summons are checked through their owner UUID, first for an exact match
        // and then for a friendly side.
        if (candidate instanceof OwnableEntity) {
            OwnableEntity ownable = (OwnableEntity) candidate;
            UUID petOwner = ownable.m_21805_();
            if (petOwner != null && petOwner.equals(ownerId)) return true;
            // 同阵营主人的原版宠物 / 召唤物 → 友军。
            if (MinionFactions.isFriendlySide(ownerId, ownable.m_21805_())) return true;
        }
        if (candidate instanceof Player && MinionFactions.isFriendlySide(ownerId, ((Player) candidate).m_20148_())) return true;

        // Last fallback: if the owner has no team, the result is false; otherwise the owner's team
        // compared with the candidate's team decides.
        Team ownerTeam = owner.m_5647_();
        Team candTeam = candidate.m_5647_();
        return ownerTeam != null && ownerTeam.m_83536_(candTeam);
    }

    /**
     * 随从与目标是否为友方。语义同 {@link #isSameTeam}，另含结盟关系。
     */
    public static boolean isAlly(LivingEntity minion, LivingEntity target) {
        // Compared by reference, so a minion is always its own ally, even untamed.
        if (minion == target) return true;

        MinionData self = dataOf(minion);
        // A minion without tamed data or an owner has no allies other than itself.
        if (self == null || self.getOwner() == null) return false;
        UUID ownerId = self.getOwner();

        // Checks run from the strongest relation to the weakest: the owner player, same owner,
        // allied owners, the owner's pets, then friendly-side owners, players and pets.
        if (target instanceof Player && ownerId.equals(((Player) target).m_20148_())) return true;

        MinionData td = dataOf(target);
        if (td != null && ownerId.equals(td.getOwner())) return true;

        // 结盟 → 友方
        if (td != null && MinionFactions.isAllied(ownerId, td.getOwner())) return true;
        if (target instanceof Player && MinionFactions.isAllied(ownerId, ((Player) target).m_20148_())) return true;

        if (target instanceof OwnableEntity) {
            OwnableEntity ownable = (OwnableEntity) target;
            if (ownerId.equals(ownable.m_21805_())) return true;
        }

        // 同阵营 → 友方
        if (td != null && MinionFactions.isFriendlySide(ownerId, td.getOwner())) return true;
        if (target instanceof Player && MinionFactions.isFriendlySide(ownerId, ((Player) target).m_20148_())) return true;
        if (target instanceof OwnableEntity && MinionFactions.isFriendlySide(ownerId, ((OwnableEntity) target).m_21805_())) return true;

        Team selfTeam = minion.m_5647_();
        // As in isSameTeam, the scoreboard comparison is the last fallback, here starting from the
        // minion's team.
        return selfTeam != null && selfTeam.m_83536_(target.m_5647_());
    }

    /** 取该实体的随从主人 UUID；未驯服或无主人 → null。 */
    @Nullable
    public static UUID ownerIdOf(LivingEntity entity) {
        MinionData data = dataOf(entity);
        return data == null ? null : data.getOwner();
    }

    /** 两实体的随从主人是否相同。 */
    public static boolean sameOwner(LivingEntity a, LivingEntity b) {
        UUID oa = ownerIdOf(a);
        // With no owner for a, the result is false, so two unowned mobs never share an owner.
        if (oa == null) return false;
        UUID ob = ownerIdOf(b);
        return oa.equals(ob);
    }

    /** 两随从的主人是否同阵营。 */
    public static boolean sameSideMinions(LivingEntity a, LivingEntity b) {
        UUID oa = ownerIdOf(a);
        // Only a's owner is null-checked; b's owner, possibly null, is passed as is to
        // isFriendlySide.
        if (oa == null) return false;
        UUID ob = ownerIdOf(b);
        return MinionFactions.isFriendlySide(oa, ob);
    }

    /** 守护判定：随从是否应避免攻击该候选。 */
    public static boolean isProtected(Mob minion, LivingEntity candidate) {
        // 1) 友方 → 不打
        if (isAlly(minion, candidate)) return true;

        // 2) 候选本身是玩家 → 不打
        return candidate instanceof Player;
    }

    /**
     * 为该主人建立共享计分板队伍，并把该维度中属于他的已加载随从加入队伍。
     */
    public static void ensureSharedTeam(ServerLevel level, @Nullable UUID ownerId) {
        // With no owner there is no team to build.
        if (ownerId == null) return;
        Scoreboard board = level.m_6188_();
        String teamName = teamNameFor(ownerId);
        PlayerTeam team = board.m_83489_(teamName);
        // The team is created once; the color and the two flags are set only on creation, so an
        // existing team keeps its settings.
        if (team == null) {
            team = board.m_83492_(teamName);
            team.m_83351_(ChatFormatting.AQUA);
            team.m_83355_(false);
            team.m_83362_(false);
        }

        try {
            // 扫描整个维度
            AABB scanBox = new AABB(-3E07, level.m_141937_(), -3E07, 3E07, level.m_151558_(), 3E07);
            for (Mob m : level.m_6443_(Mob.class, scanBox, MinionHelper::isMinion)) {
                // Only minions of this owner in this level are moved; unloaded ones and other
                // dimensions are left out.
                if (!ownerId.equals(ownerIdOf(m))) continue;
                String teamEntry = m.m_6302_();
                // A minion already in this team is skipped.
                if (board.m_83500_(teamEntry) == team) continue;
                // Any existing membership is removed before the minion is added to the owner's
                // team.
                if (board.m_83500_(teamEntry) != null) {
                    try {
                        board.m_83495_(teamEntry);
                    } catch (Throwable ignored) {
                    }
                }
                // A single minion that fails to join is skipped without stopping the loop.
                try {
                    board.m_6546_(teamEntry, team);
                } catch (Throwable t) {
                    // 单个失败不阻整个流程
                }
            }
        } catch (Throwable t) {
            // Failures are only logged at debug level; callers get no error.
            DalriVel.LOGGER.debug("[Pact Minions] 建立共享队伍失败（不影响放出）：{}", t.toString());
        }
    }

    private static String teamNameFor(UUID owner) {
        // A hyphen-free UUID always has 32 characters. For 123e4567-e89b-12d3-a456-426614174000,
        // the name becomes pact_m_123e4567e89b12.
        String s = owner.toString().replace("-", "");
        // 前缀 + 去掉连字符的 UUID 前 14 位
        return "pact_m_" + s.substring(0, Math.min(14, s.length()));
    }

    private MinionTeam() {
    }
}
