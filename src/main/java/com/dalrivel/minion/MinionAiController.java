/*
 * Drives one minion's behaviour on each server tick. tick first does upkeep, then takes one of
 * four paths: drop everything when no owner is found, follow the owner into another dimension,
 * chase a target named by MinionCommand, or scan for targets at intervals and then call engage or
 * idleMove. Whatever target is current is checked again by isValidTarget on every tick, so a
 * target that turns into an ally or faction friend is dropped between scans. Movement goes through
 * navigateTo, which limits how often a path is recomputed, and the MinionMode stance sets scan
 * radius, whether scanning happens at all, and how idle movement works.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.config.PactConfig;
import com.dalrivel.faction.MinionFactions;
import com.dalrivel.tame.TameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * 宠物模式 AI。在仆从 server tick 中调用。
 *
 * <p>主人不在同一维度时跨维度传送过去。玩家命令指定的目标优先;
 * 否则每 PactConfig.TARGET_INTERVAL 个 tick 重新评估目标,只取自己周围的敌对生物。
 */
public final class MinionAiController {

    /** 接敌移动速度倍率。 */
    private static final double CHASE_SPEED = 1.15;

    /**
     * maintain runs before the owner check, so upkeep still happens on ticks where no owner is
     * found and the method returns early.
     */
    public static void tick(Mob mob, MinionData data, ServerLevel level) {
        Player owner = MinionHelper.getOwner(mob);

        maintain(mob, data);

        if (owner == null) {
            // 主人缺失:清除目标并停止寻路。
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            return;
        }

        // A STAY minion skips the dimension hop and carries on with the rest of tick in its own
        // dimension.
        boolean canTeleport = data.getMode() != MinionMode.STAY;
        if (canTeleport && mob.m_9236_() != owner.m_9236_()) {
            teleportToOwnerAcrossDimensions(mob, owner);
            return;
        }

        // 玩家对外命令优先：先检查是否有命令指定目标
        LivingEntity commandTarget = MinionCommand.currentTarget(owner.m_20148_(), level);
        // A command target skips both the mode check and isValidTarget, so even a PASSIVE minion
        // attacks it; a dead command target falls through to the normal logic below.
        if (commandTarget != null && commandTarget.m_6084_()) {
            if (mob.m_5448_() != commandTarget) {
                mob.m_6710_(commandTarget);
            }
            engage(mob, data, commandTarget);
            return;
        }

        // Math.max keeps a config value of 0 or less from reaching the modulo, where 0 would
        // throw; with 10, scans run on tick counts 0, 10, 20 and so on.
        int interval = Math.max(1, PactConfig.TARGET_INTERVAL.get());
        if (mob.f_19797_ % interval == 0) {
            acquireTarget(mob, data, owner, level);
        }

        LivingEntity target = mob.m_5448_();
        // Scans may be rare, so validity is checked on every tick, and navigation is stopped
        // together with the target so the mob does not keep walking toward it.
        if (target != null && !isValidTarget(mob, target, owner)) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            target = null;
        }

        if (target != null) {
            engage(mob, data, target);
        } else {
            idleMove(mob, data, owner);
        }
    }

    /** 每 tick 维持:持久化、sunscreen 灭火、清除摔落距离、水中上浮。 */
    private static void maintain(Mob mob, MinionData data) {
        mob.m_21530_();

        // 只有带 sunscreen 能力的仆从着火时会被立即熄灭。
        if (data.hasAbility("sunscreen") && mob.m_6060_()) {
            mob.m_7311_(0);
        }

        if (mob.f_19789_ > 0.0F) {
            mob.f_19789_ = 0.0F;
        }

        // The 0.02 is added to vertical velocity on each tick both checks hold, so the lift builds
        // over consecutive ticks.
        if (mob.m_20069_() && mob.m_21573_().m_26571_()) {
            mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.02, 0.0));
        }
    }

    /**
     * Candidates are tried in a fixed order: the rider-resolved result of owner.m_21188_, then of
     * owner.m_21214_, then an area scan. PASSIVE returns before any of them, and STAY can take the
     * first two but never scans.
     */
    private static void acquireTarget(Mob mob, MinionData data, Player owner, ServerLevel level) {
        MinionMode mode = data.getMode();
        if (mode == MinionMode.PASSIVE) {
            return;
        }

        LivingEntity lastHurt = resolveRider(owner.m_21188_());
        if (isValidEnemy(mob, lastHurt)) {
            mob.m_6710_(lastHurt);
            return;
        }

        LivingEntity ownerLast = resolveRider(owner.m_21214_());
        if (isValidEnemy(mob, ownerLast)) {
            mob.m_6710_(ownerLast);
            return;
        }

        if (mode != MinionMode.AGGRESSIVE && mode != MinionMode.GUARD) {
            return;
        }

        // 自身距主人超过 32 格时不主动索敌,避免追怪越跑越远。
        if (mob.m_20280_(owner) > 32.0D * 32.0D) {
            return;
        }

        double baseRadius = mode == MinionMode.AGGRESSIVE ? 16.0 : 8.0;
        // Example: AGGRESSIVE, intelligence 10 and INT_RADIUS 0.5 give 16 + 5 = 21 blocks
        // horizontally, while the box reaches only 6 blocks up and down.
        double radius = baseRadius + data.intelligence() * PactConfig.INT_RADIUS.get();

        AABB box = mob.m_20191_().m_82377_(radius, 6.0, radius);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        // The filter needs Enemy, but resolveRider can swap in a vehicle that is not one, and
        // isValidEnemy does not check Enemy, so that vehicle can be chosen. Distance is measured
        // to the resolved entity, and the strict < keeps the first of equally near candidates.
        for (LivingEntity candidate : level.m_6443_(LivingEntity.class, box,
                entity -> entity instanceof Enemy && entity.m_6084_())) {
            LivingEntity resolved = resolveRider(candidate);
            if (!isValidEnemy(mob, resolved)) {
                continue;
            }
            double distance = mob.m_20280_(resolved);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = resolved;
            }
        }
        if (best != null) {
            mob.m_6710_(best);
        }
    }

    @Nullable
    private static LivingEntity resolveRider(@Nullable LivingEntity target) {
        if (target == null) {
            return null;
        }
        LivingEntity current = target;
        for (int depth = 0; depth < 3; depth++) {
            Entity vehicle = current.m_20202_();
            if (!(vehicle instanceof LivingEntity livingVehicle)) {
                break;
            }
            current = livingVehicle;
        }
        return current;
    }

    private static boolean isValidTarget(Mob mob, LivingEntity target, Player owner) {
        if (!target.m_6084_()) return false;
        // Both identity and UUID are compared, so an owner entity that is a different instance
        // with the same UUID is still excluded.
        if (target == owner || target.m_20148_().equals(owner.m_20148_())) return false;
        // 不攻击主人友方阵营的成员,也不攻击队友。
        if (MinionFactions.isFriendlySide(owner.m_20148_(), target.m_20148_())) {
            return false;
        }
        return !MinionTeam.isAlly(mob, target);
    }

    /**
     * Unlike isValidTarget, this ignores the owner and factions; the per-tick isValidTarget check
     * in tick filters those afterwards.
     */
    private static boolean isValidEnemy(Mob mob, @Nullable LivingEntity candidate) {
        return candidate != null
                && candidate != mob
                && candidate.m_6084_()
                && !MinionTeam.isAlly(mob, candidate);
    }

    private static void engage(Mob mob, MinionData data, LivingEntity target) {
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Both the RANGED style and the RangedAttackMob type are needed; a RANGED minion without
        // that type falls back to melee.
        if (data.isAttackStyle(TameProfile.AttackStyle.RANGED) && mob instanceof RangedAttackMob ranged) {
            engageRanged(mob, data, target, ranged);
            return;
        }

        double reach = MinionAttributes.attackReach(mob);
        double distSqr = mob.m_20280_(target);

        // Example: width 0.6 gives reach 1.6, so melee starts within 1.6 + 0.8 = 2.4 blocks,
        // compared as 5.76 against the squared distance.
        if (distSqr <= (reach + 0.8D) * (reach + 0.8D)) {
            mob.m_21573_().m_26573_();
            mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), CHASE_SPEED);
            // Hits land only on tick counts divisible by the interval, so the first hit after
            // closing in can wait up to one full interval; mobs without the attribute checked here
            // never swing.
            if (mob.f_19797_ % MinionAttributes.attackInterval(data) == 0 && mob.m_21051_(Attributes.f_22281_) != null) {
                mob.m_6674_(InteractionHand.MAIN_HAND);
                mob.m_7327_(target);
            }
        } else {
            navigateTo(mob, target.m_20185_(), target.m_20186_(), target.m_20189_(), CHASE_SPEED);
        }
    }

    private static void engageRanged(Mob mob, MinionData data, LivingEntity target, RangedAttackMob ranged) {
        double desired = 8.0;
        double distSqr = mob.m_20280_(target);

        // Distance bands around 8 blocks: beyond 11 (121 squared) close in, under 5 (25 squared)
        // back away, in between stand still.
        if (distSqr > (desired + 3.0) * (desired + 3.0)) {
            navigateTo(mob, target.m_20185_(), target.m_20186_(), target.m_20189_(), CHASE_SPEED);
        } else if (distSqr < (desired - 3.0) * (desired - 3.0)) {
            double dx = mob.m_20185_() - target.m_20185_();
            double dz = mob.m_20189_() - target.m_20189_();
            // The 0.1 floor avoids dividing by zero when both stand on the same spot; the retreat
            // point is 4 blocks away horizontally along the line from the target.
            double length = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            navigateTo(mob, mob.m_20185_() + dx / length * 4.0, mob.m_20186_(), mob.m_20189_() + dz / length * 4.0, CHASE_SPEED);
        } else {
            mob.m_21573_().m_26573_();
        }

        // Ranged shots fire at half the melee rate with a 20-tick floor: a melee interval of 15
        // gives 30, and 8 gives 20.
        int interval = Math.max(20, MinionAttributes.attackInterval(data) * 2);
        if (mob.f_19797_ % interval == 0 && mob.m_21574_().m_148306_(target)) {
            mob.m_6674_(InteractionHand.MAIN_HAND);
            ranged.m_6504_(target, 1.0F);
        }
    }

    /**
     * GUARD uses a fixed 6-block leash instead of FOLLOW_START_DISTANCE and does nothing inside
     * it; all other non-STAY modes use follow.
     */
    private static void idleMove(Mob mob, MinionData data, Player owner) {
        MinionMode mode = data.getMode();
        double distSqr = mob.m_20280_(owner);
        switch (mode) {
            case STAY -> halt(mob);
            case GUARD -> {
                // The cast to double happens before multiplying, so a large config value cannot
                // overflow int.
                if (distSqr > (double) PactConfig.TELEPORT_DISTANCE.get() * PactConfig.TELEPORT_DISTANCE.get()) {
                    teleportToOwner(mob, owner);
                } else if (distSqr > 6.0 * 6.0) {
                    navigateTo(mob, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 1.0);
                }
            }
            case AGGRESSIVE, PASSIVE -> follow(mob, owner, distSqr);
            default -> follow(mob, owner, distSqr);
        }
    }

    private static void halt(Mob mob) {
        mob.m_21573_().m_26573_();
        Vec3 vel = mob.m_20184_();
        // Horizontal velocity is zeroed and vertical velocity is capped at 0, so a halted minion
        // can still fall but cannot rise.
        mob.m_20334_(0.0, Math.min(0.0, vel.f_82480_), 0.0);
        mob.m_21566_().m_6849_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 0.0);
    }

    /**
     * Three bands: with TELEPORT_DISTANCE 12 and FOLLOW_START_DISTANCE 4, beyond 12 blocks it
     * teleports, from 4 to 12 it walks, and within 4 it only calls m_24960_ toward the owner every
     * 40 ticks.
     */
    private static void follow(Mob mob, Player owner, double distSqr) {
        if (distSqr > (double) PactConfig.TELEPORT_DISTANCE.get() * PactConfig.TELEPORT_DISTANCE.get()) {
            teleportToOwner(mob, owner);
        } else if (distSqr > (double) PactConfig.FOLLOW_START_DISTANCE.get() * PactConfig.FOLLOW_START_DISTANCE.get()) {
            navigateTo(mob, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 1.0);
        } else if (mob.f_19797_ % 40 == 0) {
            mob.m_21563_().m_24960_(owner, 10.0F, 10.0F);
        }
    }

    /**
     * 跨维度传送:用原版 changeDimension 把仆从送到主人所在维度,
     * 落点选主人身旁的空位,避免卡进方块。
     */
    public static void teleportToOwnerAcrossDimensions(Mob mob, Player owner) {
        // Also reachable from outside, so the same-level case is handled here by delegating to
        // teleportToOwner.
        if (mob.m_9236_() == owner.m_9236_()) {
            teleportToOwner(mob, owner);
            return;
        }
        if (!(mob.m_9236_() instanceof ServerLevel fromLevel)
                || !(owner.m_9236_() instanceof ServerLevel toLevel)) {
            return;
        }
        try {
        mob.m_21573_().m_26573_();
        mob.m_6710_(null);
        mob.f_19789_ = 0.0F;

        // changeDimension 返回的是目标维度中的新实体实例,后续必须对返回值操作。
        Entity moved = mob.m_5489_(toLevel);
        // If the returned entity is not a Mob, for example null, no landing spot is applied.
        if (moved instanceof Mob transferred) {
            BlockPos landing = findSafeSpot(toLevel, owner);
            if (landing != null) {
                transferred.m_6021_(landing.m_123341_() + 0.5, landing.m_123342_(), landing.m_123343_() + 0.5);
            } else {
                transferred.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            }
            transferred.f_19789_ = 0.0F;
        }
        } catch (Throwable throwable) {
            DalriVel.LOGGER.warn("[Pact Minions] 跨维度传送 {} 失败：{}", mob.m_6095_(), throwable.toString());
        }
    }

    @Nullable
    private static BlockPos findSafeSpot(ServerLevel level, Player owner) {
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double radius = 1.5 + level.f_46441_.m_188500_() * 2.0;
            int x = (int) Math.floor(owner.m_20185_() + Math.cos(angle) * radius);
            int z = (int) Math.floor(owner.m_20189_() + Math.sin(angle) * radius);
            BlockPos pos = BlockPos.m_274561_(x + 0.5, owner.m_20186_(), z + 0.5);
            if (level.m_46859_(pos)
                    && level.m_46859_(pos.m_7494_())
                    && !level.m_46859_(pos.m_7495_())) {
                return pos;
            }
        }
        return null;
    }

    /** 仆从在主人附近找一个不会卡住的落脚点传送,避免卡进墙里。 */
    private static void teleportToOwner(Mob mob, Player owner) {
        mob.m_21573_().m_26573_();
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = mob.m_217043_().m_188500_() * Math.PI * 2.0;
            double radius = 1.5 + mob.m_217043_().m_188500_() * 1.5;
            double x = owner.m_20185_() + Math.cos(angle) * radius;
            double z = owner.m_20189_() + Math.sin(angle) * radius;
            BlockPos pos = BlockPos.m_274561_(x, owner.m_20186_(), z);
            // 检查目标位置和上方的方块是否都不会卡住仆从
            if (!mob.m_9236_().m_8055_(pos).m_60828_(mob.m_9236_(), pos)
                    && !mob.m_9236_().m_8055_(pos.m_7494_()).m_60828_(mob.m_9236_(), pos.m_7494_())) {
                mob.m_6021_(x, owner.m_20186_(), z);
                mob.f_19789_ = 0.0F;
                return;
            }
        }
        // 找不到安全点则直接落在主人所在位置。
        mob.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        mob.f_19789_ = 0.0F;
    }

    private static void navigateTo(Mob mob, double x, double y, double z, double speed) {
        // The path is replaced only once the current one reports m_26571_ or every 20 ticks, so a
        // moving target is re-pathed about once a second rather than on every call.
        if (mob.m_21573_().m_26571_() || mob.f_19797_ % 20 == 0) {
            mob.m_21573_().m_26519_(x, y, z, speed);
        }
    }

    /**
     * 仆从是否应把这个实体当作敌人。
     *
     * <p>只有实现 {@link Enemy} 的活体才算敌人,且不能是仆从自身或其队友。
     */
    public static boolean isHostileTo(Mob minion, Entity candidate) {
        if (!(candidate instanceof LivingEntity living)) {
            return false;
        }
        if (!(candidate instanceof Enemy)) {
            return false;
        }
        return isValidEnemy(minion, living);
    }

    private MinionAiController() {}
}
