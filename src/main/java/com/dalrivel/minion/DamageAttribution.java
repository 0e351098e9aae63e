/*
 * Finds a living entity to credit for a DamageSource by trying four steps in order: m_7639_, then
 * m_7640_, then a public no-argument getter found by name on the source's class, and finally the
 * owner held by the m_7640_ entity itself. The first living result wins, and later steps never
 * run. Getters are looked up per source class in a shared concurrent map that any thread may fill.
 * Reflection errors are swallowed, so a failed lookup gives null instead of throwing.
 */
package com.dalrivel.minion;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 多来源伤害归属解析。
 *
 * <p>不同模组会用不同方式表达"谁造成了这次伤害"，这里把常见的几种都挖出来：
 * <ol>
 *   <li>{@code DamageSource.getEntity()}：致因实体。</li>
 *   <li>{@code DamageSource.getDirectEntity()}：直接造成伤害的实体。</li>
 *   <li>自定义 {@link DamageSource} 子类上的扩展方法，如
 *       {@code getOwner()}、{@code getTrueOwner()}、{@code getCaster()}、
 *       {@code getShooter()}、{@code getSummoner()}、{@code getAttacker()}。</li>
 *   <li>直接实体自身携带的主人（OwnableEntity 或 getOwner/getShooter 方法）。</li>
 * </ol>
 *
 * <p>反射查找的方法按类缓存。
 */
public final class DamageAttribution {

    /** 常见的"真实来源"扩展方法名，按尝试顺序排列。 */
    private static final String[] OWNER_GETTERS = {
            "getOwner", "getTrueOwner", "getCaster", "getShooter", "getSummoner", "getAttacker"
    };

    /** 记录每个 DamageSource 实现类最终选用的来源方法。 */
    private static final Map<Class<?>, Method> RESOLVED = new ConcurrentHashMap<>();

    /**
     * 尽力找出这次伤害的"真正归属方"。
     *
     * @param source 伤害来源，可空
     * @return 归属的生物实体；找不到则 null
     */
    @Nullable
    public static LivingEntity resolve(DamageSource source) {
        // A null source returns null before any call is made on it.
        if (source == null) {
            return null;
        }
        // 1. 致因实体。
        Entity causing = source.m_7639_();
        // A living m_7639_ result wins even when m_7640_ is also living, so the order of the steps
        // decides who is credited.
        if (causing instanceof LivingEntity living) {
            return living;
        }
        // 2. 直接造成伤害的实体。
        Entity direct = source.m_7640_();
        if (direct instanceof LivingEntity directLiving) {
            return directLiving;
        }
        // 3. 自定义 DamageSource 上的"真实主人"扩展方法。
        LivingEntity fromGetter = fromCustomGetter(source);
        if (fromGetter != null) {
            return fromGetter;
        }
        // 4. 直接实体（如发射物）自身携带的主人。
        if (direct != null) {
            LivingEntity owner = ownerOfProjectile(direct);
            if (owner != null) {
                return owner;
            }
        }
        return null;
    }

    @Nullable
    private static LivingEntity fromCustomGetter(DamageSource source) {
        Class<?> type = source.getClass();
        // computeIfAbsent stores nothing when findGetter returns null, so a class with no matching
        // getter is searched again on each call. A found Method stays cached for that class.
        Method getter = RESOLVED.computeIfAbsent(type, DamageAttribution::findGetter);
        if (getter == null) {
            return null;
        }
        try {
            Object value = getter.invoke(source);
            // The cached getter may return null or a non-living Entity, and either gives null
            // here. The later names in OWNER_GETTERS are not tried for this class once a getter is
            // cached.
            if (value instanceof LivingEntity living) {
                return living;
            }
        } catch (Throwable ignored) {
            // 反射失败就当作没有，绝不影响主流程。
        }
        return null;
    }

    /** 在该类上查找第一个命名匹配、无参、且返回 Entity 的方法。 */
    @Nullable
    private static Method findGetter(Class<?> type) {
        // Names are tried in array order, and getMethod sees only public no-argument methods,
        // inherited ones included. For example, a class with both getOwner and getShooter
        // returning Entity resolves to getOwner.
        for (String name : OWNER_GETTERS) {
            try {
                Method method = type.getMethod(name);
                // Only the declared return type is checked here, against Entity. The living check
                // happens later, on each call in fromCustomGetter.
                if (Entity.class.isAssignableFrom(method.getReturnType())) {
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // 继续尝试下一个候选名。
            } catch (Throwable ignored) {
                // 继续尝试下一个候选名。
            }
        }
        return null;
    }

    /** 尝试取可拥有实体的主人（OwnableEntity），或名为 getOwner/getShooter 的方法。 */
    @Nullable
    private static LivingEntity ownerOfProjectile(Entity entity) {
        // An OwnableEntity's m_269323_ result is returned as it is, even when null, so the
        // name-based lookup below is skipped for such entities.
        if (entity instanceof OwnableEntity ownable) {
            try {
                return ownable.m_269323_();
            } catch (Throwable ignored) {
                return null;
            }
        }
        // Unlike findGetter, these lookups are not cached and need a LivingEntity return type. Any
        // exception moves on to the next name.
        for (String name : new String[]{"getOwner", "getShooter"}) {
            try {
                Method method = entity.getClass().getMethod(name);
                if (LivingEntity.class.isAssignableFrom(method.getReturnType())) {
                    Object value = method.invoke(entity);
                    if (value instanceof LivingEntity living) {
                        return living;
                    }
                }
            } catch (Throwable ignored) {
                // 尝试下一个。
            }
        }
        return null;
    }

    private DamageAttribution() {
    }
}
