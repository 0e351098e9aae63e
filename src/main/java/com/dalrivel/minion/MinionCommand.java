/*
 * Keeps per-owner attack orders. orderAttack makes the target glow, records owner UUID to target
 * entity ID in OWNER_TARGET, switches each tamed minion from listMinions to aggressive mode and
 * sets its target. It then stores a pending copy with an expiry tick, so minions summoned later
 * can take it over through takePending. currentTarget and takePending look the stored entity ID up
 * in a given level and drop stale entries. Glow state is one static field shared by all owners, so
 * an order or cancel from any owner clears whichever target last glowed.
 */
package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.network.ModNetwork;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * 全员攻击指令：让主人附近的所有仆从攻击指定目标。
 * <br>
 * 每个所有者同一时间最多维护一个指令目标；新的指令覆盖旧目标。
 */
public final class MinionCommand {

    /**
     * This is the search radius passed to listMinions when an order is given.
     */
    private static final double RADIUS = 128.0;
    /** 锁定目标发光 160 ticks；下一次指令覆盖或取消时立即清掉旧光。 */
    private static final int GLOW_TICKS = 160;

    /** owner UUID → 指令目标实体 ID。 */
    private static final Map<UUID, Integer> OWNER_TARGET = new ConcurrentHashMap<>();
    /** 当前发光的指令目标（全局一个；新指令覆盖时清掉上一个）。 */
    private static volatile LivingEntity glowingTarget;

    /** 下令"全员攻击此目标"；返回被设置为攻击的仆从数。目标锁定 + 发光（cancel 清掉）。 */
    public static int orderAttack(ServerPlayer player, LivingEntity target) {
        // applyGlow first clears the previous glow, even if another owner's order set it.
        applyGlow(target);
        // 记录该主人的指令目标。
        OWNER_TARGET.put(player.m_20148_(), target.m_19879_());
        List<Mob> minions = MinionHelper.listMinions(player, RADIUS);
        int count = 0;
        for (Mob minion : minions) {
            MinionData data = MinionHelper.getTamed(minion);
            if (data == null) continue;
            // Mode is synced only when it actually changes, so minions already aggressive send no
            // packet.
            if (data.getMode() != MinionMode.AGGRESSIVE) {
                data.setMode(MinionMode.AGGRESSIVE);
                ModNetwork.syncToTracking(minion, data); // 同步 mode 至追踪的客户端
            }
            minion.m_6710_(target); // 设为攻击目标
            // The count includes minions that were already aggressive.
            count++;
        }
        // 同时记为待继承目标，供之后召唤的仆从接手。
        rememberForRelease(player.m_20148_(), target);
        return count;
    }

    /** 清掉上一个指令目标的发光效果（若该目标仍存活）。 */
    private static void clearGlow() {
        // The field is read and nulled before anything else, so it is cleared even if the effect
        // removal below throws.
        LivingEntity previous = glowingTarget;
        glowingTarget = null;
        if (previous == null) return;
        try {
            MobEffect glow = ForgeRegistries.MOB_EFFECTS
                    .getValue(new ResourceLocation("minecraft", "glowing"));
            // The glow is removed only from a target that is still alive; any failure in the
            // lookup or removal is swallowed.
            if (glow != null && previous.m_6084_()) previous.m_21195_(glow);
        } catch (Throwable ignored) {}
    }

    /** 给攻击目标加发光效果。 */
    private static void applyGlow(LivingEntity target) {
        clearGlow(); // 先撤上一个，再点亮新目标
        glowingTarget = target;
        MobEffect glow = ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("minecraft", "glowing"));
        if (glow != null) {
            // Arguments are duration GLOW_TICKS, amplifier 0, not ambient, particles hidden, icon
            // shown.
            target.m_7292_(new MobEffectInstance(
                    glow, GLOW_TICKS, 0, false, false, true));
        }
    }

    /** 取消该主人的当前指令，并清掉发光。 */
    public static void cancel(UUID owner) {
        // Cancel does not touch PENDING; clearPending drops that entry separately.
        OWNER_TARGET.remove(owner);
        clearGlow();
    }

    /** 取仍然有效的指令目标：死亡或不在本层 → 移除记录并返回 null。 */
    @Nullable
    public static LivingEntity currentTarget(@Nullable UUID owner, ServerLevel level) {
        if (owner == null || level == null) return null;
        Integer id = OWNER_TARGET.get(owner);
        if (id == null) return null;
        Entity e = level.m_6815_(id);
        LivingEntity t = e instanceof LivingEntity le ? le : null;
        // Both a missing entity and a dead one drop the owner's record, so later calls return null
        // without another lookup.
        if (t == null || !t.m_6084_()) {
            OWNER_TARGET.remove(owner);
            // The glow reference is forgotten only if it points at this same target.
            if (glowingTarget == t) glowingTarget = null;
            return null;
        }
        return t;
    }

    // -------------------------------------------------------------------------------
    // 待继承的指令目标：供之后召唤出来的仆从接手。
    private static final Map<UUID, PendingTarget> PENDING = new ConcurrentHashMap<>();
    /** PENDING 有效期：1200 ticks = 60s；从入队时间起算。 */
    private static final long PENDING_TTL_TICKS = 1200L;

    /** 待继承的指令目标：目标实体 ID 与过期时刻。 */
    private record PendingTarget(int entityId, long expireAt) {}

    /** 记下一条待继承的指令目标（按 owner 一份，后来者覆盖）。 */
    public static void rememberForRelease(UUID owner, LivingEntity target) {
        if (owner == null || target == null) return;
        // Uses the target level's game time. Example: stored at tick 5000, expireAt is 6200, so a
        // take at 6200 still adopts and one at 6201 is expired.
        long now = target.m_9236_().m_46467_();
        PENDING.put(owner, new PendingTarget(target.m_19879_(), now + PENDING_TTL_TICKS));
    }

    /** 取出并消费待继承的指令目标；已过期或在该世界中找不到 → null。 */
    @Nullable
    public static LivingEntity takePending(UUID owner, Level level) {
        if (owner == null) return null;
        // The entry is removed before any check, so it is consumed even when the level is null,
        // the entry has expired or the entity is not found.
        PendingTarget pending = PENDING.remove(owner);
        if (pending == null) return null;
        if (level == null) return null;
        if (shouldAdopt(pending.expireAt(), level.m_46467_()) != Adoption.ADOPT) return null;
        // The lookup runs only in the given level, so a target in another level yields null.
        Entity found = level.m_6815_(pending.entityId());
        return found instanceof LivingEntity living ? living : null;
    }

    /** 旧签名：只丢弃待继承目标，恒返回 null。 */
    @Deprecated
    @Nullable
    public static LivingEntity takePending(UUID owner) {
        // Discards the entry without a level to search, so this overload never returns a target.
        PENDING.remove(owner);
        return null;
    }

    /** 丢弃该 owner 的待继承目标。 */
    public static void clearPending(UUID owner) {
        if (owner != null) PENDING.remove(owner);
    }

    /** 待继承目标的处置结果。 */
    public enum Adoption { ADOPT, EXPIRED }

    /**
     * This is the expiry rule that takePending applies, exposed as an enum for callers.
     */
    public static Adoption shouldAdopt(long expireAt, long now) {
        return isExpired(expireAt, now) ? Adoption.EXPIRED : Adoption.ADOPT;
    }

    /** 纯判定：{@code now > expireAt} 视为过期（独立于 ServerLevel）。 */
    public static boolean isExpired(long expireAt, long now) {
        return now > expireAt;
    }

    /** 入队时计算过期时刻（独立于 ServerLevel）。 */
    public static long expireAtFrom(long now) {
        // The same sum rememberForRelease computes, without needing a level.
        return now + PENDING_TTL_TICKS;
    }

    private MinionCommand() {}
}
