/*
 * Links a tamed mob to another mod's owner system by reflection, using only interface names held
 * as strings. For each listed interface, adopt and disown first check whether the mob's runtime
 * class implements it. They then call that interface's setOwnerId(UUID) on the mob, passing the
 * owner's id or null. Membership results are cached per class and interface, so class lookups for
 * absent mods happen once.
 */
package com.dalrivel.tame;

import com.dalrivel.DalriVel;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * 第三方所有权桥接——经反射调用第三方模组（Goety）主人接口的 {@code setOwnerId}，
 * 使被缔契的生物被其所属模组的主人体系识别。对不相关模组探测失败即跳过。
 */
public final class ThirdPartyOwnership {

    /** Goety IOwned 接口。 */
    private static final String[] OWNER_INTERFACES = {
            "com.Polarice3.Goety.api.entities.IOwned",
    };

    /** 按「实体类#接口名」缓存的探测结果。 */
    private static final Map<String, Boolean> PROBED = new ConcurrentHashMap<>();

    /**
     * 接入所属模组的主人体系，使其被所属模组视为 {@code owner} 的从属。
     *
     * @return 是否成功接入任一模组体系
     */
    public static boolean adopt(Mob mob, Player owner) {
        UUID ownerId = owner.m_20148_();
        boolean adopted = false;
        for (String iface : OWNER_INTERFACES) {
            // The short-circuit means the setter is only invoked for an implemented interface. One
            // successful call is enough to return true.
            if (isAssignable(mob, iface) && invokeSetOwnerId(mob, iface, ownerId)) {
                adopted = true;
                DalriVel.LOGGER.debug("[Pact Minions] 已将 {} 接入第三方主人体系（{}）。", mob.m_6095_(), iface);
            }
        }
        return adopted;
    }

    /**
     * 解除第三方主人体系中的归属。
     */
    public static void disown(Mob mob) {
        for (String iface : OWNER_INTERFACES) {
            if (isAssignable(mob, iface)) {
                // The result is ignored here; a failure has already been logged inside the call.
                invokeSetOwnerId(mob, iface, null);
            }
        }
    }

    private static boolean isAssignable(Mob mob, String className) {
        String key = mob.getClass().getName() + "#" + className;
        // The key uses the runtime class name, so each class and interface pair is probed once.
        // Any Throwable, such as the class being absent, is cached as false and never retried. The
        // concurrent map lets calls from several threads share the cache.
        return PROBED.computeIfAbsent(key, k -> {
            try {
                Class<?> clazz = Class.forName(className);
                return clazz.isInstance(mob);
            } catch (Throwable ignored) {
                return Boolean.FALSE;
            }
        });
    }

    /**
     * 调用第三方 {@code setOwnerId(UUID)}；ownerId 为 null 时清除主人。
     */
    private static boolean invokeSetOwnerId(Mob mob, String className, @Nullable UUID ownerId) {
        try {
            Class<?> clazz = Class.forName(className);
            // The method is looked up on the interface on every call and is not cached. invoke
            // then dispatches to the mob's own implementation. Any failure, including one thrown
            // by the setter itself, is logged as a warning and returns false.
            Method setter = clazz.getMethod("setOwnerId", UUID.class);
            setter.invoke(mob, ownerId);
            return true;
        } catch (Throwable t) {
            DalriVel.LOGGER.warn("[Pact Minions] 调用 {}.setOwnerId 失败：{}", className, t.toString());
            return false;
        }
    }

    private ThirdPartyOwnership() {
    }
}
