/*
 * Turns a mob summoned by a tamed, owned minion into a minion of that minion's player owner. The
 * summoner is found through the vanilla OwnableEntity owner first, then by reflection on the
 * interfaces listed in OWNER_INTERFACES. The summon is then tamed with a resolved profile, marked
 * as adopted, and given minion attributes. Next, its own owner field is rewritten by reflection,
 * its lifespan is cleared, and its targets are reset before the data is synced to clients.
 * Reflection failures are swallowed everywhere, so a class missing from the classpath only turns
 * off the step that needs it.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.config.PactConfig;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.tame.TameProfile;
import com.dalrivel.tame.TameProfileResolver;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * 收编召唤物：若一个 Mob 的召唤者是已驯服的随从，则把该召唤物直接收编给随从的玩家主人。
 */
public final class MinionSummonAdoption {

    /** 候选 mod 的"设置主人 UUID"方法名（依次尝试）。 */
    private static final String[] OWNER_SETTERS = { "setOwnerId", "setOwnerUUID", "setOwnerUniqueId" };

    /** Goety 的 {@code IOwned} 接口：反射读取真主人、写入主人 UUID、清除寿命。 */
    private static final String[] OWNER_INTERFACES = { "com.Polarice3.Goety.api.entities.IOwned" };

    /** 反射缓存：接口 Class → 其 setOwnerId 句柄。 */
    private static final Map<Class<?>, Method> RESOLVED = new ConcurrentHashMap<>();

    /**
     * 若该 Mob 是由已驯服随从召唤出来的，则就地收编给该随从的玩家主人。
     *
     * @return 已成功收编则 true
     */
    public static boolean tryAdopt(ServerLevel level, Entity entity) {
        // The config switch is checked first, so when adoption is off no reflection or capability
        // lookups happen.
        if (!PactConfig.ADOPT_SUMMONS.get()) {
            return false;
        }
        if (!(entity instanceof Mob summon)) {
            return false;
        }
        // A mob that is already a minion is never re-tamed, so a second call on the same entity
        // returns false.
        if (MinionHelper.isMinion(summon)) {
            return false; // 已是随从
        }
        // A null result here means neither the vanilla owner nor the reflective getTrueOwner gave
        // a LivingEntity.
        LivingEntity currentOwner = currentOwnerOf(summon);
        if (currentOwner == null) {
            return false; // 无召唤者
        }
        // 召唤者必须是已驯服且有主人的随从，否则不收编。
        MinionData ownerData = MinionHelper.getTamed(currentOwner);
        // The summoner must carry tamed minion data with a non-null owner UUID. Summons of untamed
        // or ownerless mobs are left alone.
        if (ownerData == null || ownerData.getOwner() == null) {
            return false;
        }
        // The owner UUID must also resolve to a Player object; otherwise nothing is changed.
        Player trueOwner = MinionHelper.getOwner(currentOwner);
        if (trueOwner == null) {
            return false;
        }
        // Uses get rather than getTamed because the summon is not tamed yet; null means the summon
        // has no minion data at all.
        MinionData data = MinionHelper.get(summon);
        if (data == null) {
            return false;
        }

        // Any Throwable from the steps below is logged and reported as false. Steps that already
        // ran before the throw stay applied.
        try {
            TameProfile profile = TameProfileResolver.resolve(summon);
            // Taming comes before MinionAttributes.apply, which receives the now-tamed data.
            data.tame(trueOwner, profile);
            data.markAdoptedSummon(); // 标记为收编的召唤物
            MinionAttributes.apply(summon, data);
            // The boolean result is not checked, so adoption still counts as successful when no
            // owner setter could be found.
            setOwner(summon, trueOwner.m_20148_());     // 把实体自身的主人字段写成玩家主人

            // 清除召唤物的寿命限制，使其不会按原召唤物的寿命消失。
            clearLifespan(summon);
            // 清掉当前目标与最后攻击者。
            summon.m_6710_(null);
            // Clears the current target and last attacker, so the adopted summon does not carry
            // over a fight started before adoption.
            summon.m_6703_(null);

            // Sends the new minion data to clients tracking the summon.
            ModNetwork.syncToTracking(summon, data);
            DalriVel.LOGGER.info("[Pact Minions] {} 的召唤物 {} 已自动归顺 {}。",
                    currentOwner.m_6095_(), summon.m_6095_(), trueOwner.m_7755_().getString());
            return true;
        } catch (Throwable t) {
            DalriVel.LOGGER.warn("[Pact Minions] 收编召唤物 {} 失败：{}", summon.m_6095_(), t.toString());
            return false;
        }
    }

    /** 反射调用 Goety 的 {@code IOwned.setHasLifespan(false)}；无此 API 时静默忽略。 */
    private static void clearLifespan(Mob mob) {
        // Stops at the first listed interface that the mob implements and whose
        // setHasLifespan(boolean) call succeeds.
        for (String fqcn : OWNER_INTERFACES) {
            try {
                Class<?> iface = Class.forName(fqcn);
                if (!iface.isInstance(mob)) {
                    continue;
                }
                // The method is looked up on every call here, unlike setOwner, which caches its
                // lookup in RESOLVED.
                Method setHasLifespan = iface.getMethod("setHasLifespan", boolean.class);
                setHasLifespan.invoke(mob, false);
                return;
            } catch (Throwable t) {
                // API 缺失或签名不符 → 静默忽略
            }
        }
    }

    /** 原版 {@link OwnableEntity} 接口优先，其次反射 Goety 接口的 {@code getTrueOwner}。 */
    @Nullable
    private static LivingEntity currentOwnerOf(Entity entity) {
        // The vanilla owner is tried first. A null result or any exception falls through to the
        // reflective path.
        if (entity instanceof OwnableEntity ownable) {
            try {
                LivingEntity o = ownable.m_269323_();
                if (o != null) {
                    return o;
                }
            } catch (Throwable ignored) {
            }
        }
        // A getTrueOwner result is only accepted if it is a LivingEntity; other values continue
        // the loop.
        for (String fqcn : OWNER_INTERFACES) {
            try {
                Class<?> iface = Class.forName(fqcn);
                if (!iface.isInstance(entity)) {
                    continue;
                }
                Method getTrueOwner = iface.getMethod("getTrueOwner");
                Object o = getTrueOwner.invoke(entity);
                if (o instanceof LivingEntity le) {
                    return le;
                }
            } catch (Throwable ignored) {
                // 接口不在类路径上 / API 签名不符 → 静默忽略
            }
        }
        // Null makes tryAdopt return false as "no summoner".
        return null;
    }

    /** 把实体的主人写成 {@code ownerId}：优先 Goety {@code IOwned.setOwnerId}，再按名尝试其它 setter。 */
    private static boolean setOwner(Mob mob, UUID ownerId) {
        // 接口路径：实体实现了 IOwned 则调用其 setOwnerId。
        for (String fqcn : OWNER_INTERFACES) {
            try {
                Class<?> iface = Class.forName(fqcn);
                if (!iface.isInstance(mob)) {
                    continue;
                }
                // If the lookup yields null, ConcurrentHashMap.computeIfAbsent stores no mapping,
                // so the lookup is repeated on the next call.
                Method setter = RESOLVED.computeIfAbsent(iface, k -> {
                    try {
                        return k.getMethod("setOwnerId", UUID.class);
                    } catch (Throwable t) {
                        return null;
                    }
                });
                // If the interface has no usable setOwnerId, the method falls through to the
                // name-based setters.
                if (setter != null) {
                    setter.invoke(mob, ownerId);
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        // 反射兜底：按名查找以 UUID 为参数的 setter。
        for (String name : OWNER_SETTERS) {
            // setOwnerId was already handled by the interface path, so only the other names are
            // tried here.
            if ("setOwnerId".equals(name)) {
                continue;
            }
            try {
                // getMethod finds only public methods, inherited ones included. The first name
                // that both exists and invokes without error wins.
                Method m = mob.getClass().getMethod(name, UUID.class);
                m.invoke(mob, ownerId);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    private MinionSummonAdoption() {
    }
}
