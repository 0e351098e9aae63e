/*
 * Bridges to the L2Hostility mod only through reflection, so this mod loads and runs whether or
 * not L2Hostility is present. A synchronized one-time probe resolves classes, the static HOLDER
 * and CAPABILITY objects, the trait registry and the method handles into shared static fields, and
 * most public methods go through available() (directly or via capOf) so the probe runs before any
 * handle is read. capOf finds an entity's trait capability; the level readers, listTraits and the
 * increase/decrease mutators then read or edit its traits map, while registry lookups turn trait
 * ids into trait instances and back. Reflective calls sit in catch-all blocks that return a
 * neutral value instead of throwing.
 */
package com.dalrivel.compat;

import com.dalrivel.DalriVel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

/**
 * L2Hostility 兼容层（绝对隔离）。
 *
 * <p>词条操作全部通过反射调用 L2Hostility 自身的 API：
 * <ul>
 *   <li>优先通过 {@code GeneralCapabilityHolder.get(entity)}（上游 HOLDER，isProper 判定）取 MobTraitCap；
 *       取不到时退回 CAPABILITY。</li>
 *   <li>cap.traits 是 {@code LinkedHashMap<MobTrait,Integer>}；trait 是注册表持有的 MobTrait 实例。</li>
 *   <li>{@code trait.initialize(entity, lv)} / {@code trait.postInit(entity, lv)} 在增/减等级时调用，由
 *       trait 自身更新实际数值。</li>
 *   <li>{@code cap.syncToClient(entity)}（public）同步客户端。</li>
 * </ul>
 *
 * <p>本类<b>永不抛出</b>：l2hostility 缺席或反射失败时，所有方法安静降级为 no-op/null/false。
 */
public final class L2HostilityCompat {

    /**
     * Static-only utility; the private constructor keeps it from being instantiated.
     */
    private L2HostilityCompat() {}

    // ===== 上游 ID / 类名常量（全部字符串反射访问，绝不直链）=====
    private static final String L2_TRAIT_KEY = "l2hostility_trait";
    /**
     * Compared against the runtime class name of an item, so only that exact class matches, not a
     * subclass.
     */
    private static final String WAND_CLASS = "dev.xkmc.l2hostility.content.item.wand.TraitAdderWand";

    /**
     * Set to true at the start of the first probe, even if that probe later fails, so a failed
     * probe is never retried.
     */
    private static boolean probed = false;
    /**
     * Only becomes true after every required handle below has resolved; clearHandles runs whenever
     * it ends up false after a failure.
     */
    private static boolean usable = false;

    private static Class<?> capClass;
    private static Class<?> traitClass;
    private static Class<?> holderClass;
    private static Object holderObj;       // MobTraitCap.HOLDER（GeneralCapabilityHolder）
    private static Object capabilityObj;   // MobTraitCap.CAPABILITY
    private static Object traitRegistry;   // ForgeRegistry<MobTrait>（LHTraits.TRAITS.get()）

    private static Method holderIsProper;
    private static Method holderGet;
    private static Method capGetTraitLevel;
    private static Method capSyncToClient;
    private static Method traitAllow;
    private static Method traitIsBanned;
    private static Method traitGetMaxLevel;
    private static Method traitInitialize;
    private static Method traitPostInit;
    private static Method traitGetDesc;
    private static Method registryGetValue;
    private static Method registryGetKey;
    private static Method registryGetValues;
    /**
     * Reflective access to the public traits field of the capability; listTraits and traitMap
     * expect it to hold a LinkedHashMap.
     */
    private static Field traitsField;

    /** 惰性初始化（只执行一次）；幂等。仅当 l2hostility 加载且核心反射句柄俱全时才 usable=true。 */
    private static synchronized void probe() {
        // probe is synchronized, so concurrent first callers wait here and then see probed already
        // true.
        if (probed) return;
        probed = true;
        // When the mod is absent, no class lookups are attempted at all, so no
        // ClassNotFoundException is ever raised.
        if (!CompatRegistry.l2hostility()) {
            usable = false;
            return;
        }
        try {
            // Any missing class, field or method from here on throws, lands in the catch below and
            // disables the whole compat layer.
            capClass = Class.forName("dev.xkmc.l2hostility.content.capability.mob.MobTraitCap");
            traitClass = Class.forName("dev.xkmc.l2hostility.content.traits.base.MobTrait");
            Class<?> lhTraitsClass = Class.forName("dev.xkmc.l2hostility.init.registrate.LHTraits");
            holderClass = Class.forName("dev.xkmc.l2library.capability.entity.GeneralCapabilityHolder");

            // HOLDER / CAPABILITY 槽（public 静态字段，null-安静）
            holderObj = capClass.getField("HOLDER").get(null);
            capabilityObj = capClass.getField("CAPABILITY").get(null);
            // HOLDER 与 CAPABILITY 同为 null 时取不到任何 cap，无意义——降级安静禁用
            if (holderObj == null && capabilityObj == null) {
                // At least one of the two access routes must exist, because capOf has no third way
                // to reach a capability.
                throw new IllegalStateException("HOLDER 与 CAPABILITY 同时为 null");
            }
            // The holder methods are only resolved when HOLDER exists; otherwise capOf skips
            // straight to the CAPABILITY route.
            if (holderObj != null) {
                holderIsProper = holderClass.getMethod("isProper", ICapabilityProvider.class);
                holderGet = holderClass.getMethod("get", ICapabilityProvider.class);
            }

            // 注册表：LHTraits.TRAITS.get() → ForgeRegistry<MobTrait>
            Object traitsReg = lhTraitsClass.getField("TRAITS").get(null);
            if (traitsReg == null) throw new IllegalStateException("LHTraits.TRAITS 为 null");
            // TRAITS is a supplier-like object whose get() yields the actual registry; get is
            // looked up on its runtime class.
            traitRegistry = traitsReg.getClass().getMethod("get").invoke(traitsReg);
            if (traitRegistry == null) throw new IllegalStateException("LHTraits.TRAITS.get() 返回 null");
            // The registry methods are resolved on the IForgeRegistry interface rather than the
            // runtime class, so invoking them works on any implementation.
            Class<?> forgeRegIface = Class.forName("net.minecraftforge.registries.IForgeRegistry");
            registryGetValue = forgeRegIface.getMethod("getValue", ResourceLocation.class);
            registryGetKey = forgeRegIface.getMethod("getKey", Object.class);
            registryGetValues = forgeRegIface.getMethod("getValues");

            // MobTraitCap 方法
            capGetTraitLevel = capClass.getMethod("getTraitLevel", traitClass);
            capSyncToClient = capClass.getMethod("syncToClient", LivingEntity.class);
            traitsField = capClass.getField("traits");

            // MobTrait 方法
            traitAllow = traitClass.getMethod("allow", LivingEntity.class);
            traitIsBanned = traitClass.getMethod("isBanned");
            traitGetMaxLevel = traitClass.getMethod("getMaxLevel");
            traitInitialize = traitClass.getMethod("initialize", LivingEntity.class, int.class);
            traitPostInit = traitClass.getMethod("postInit", LivingEntity.class, int.class);
            // getDesc 可能声明在父类 → 沿类层级解析；解析失败返回 null，displayName 自带安静降级
            traitGetDesc = findMethodUp(traitClass, "getDesc");

            // Must be set before the log line, because traitCount checks available() and would
            // otherwise report 0.
            usable = true;
            DalriVel.LOGGER.info("[Pact Minions] 莱特兰·恶意兼容已启用，注册词条数={}", traitCount());
        } catch (Throwable t) {
            DalriVel.LOGGER.warn("[Pact Minions] 莱特兰兼容初始化失败，词条功能自动禁用（游戏不受影响）：{}", t.toString());
            usable = false;
            // Nulls every handle so that later code that only checks a handle for null also
            // behaves as disabled.
            clearHandles();
        }
    }

    /** 沿类层级解析无参方法：优先声明类自身（getMethod 含继承公开）。全找不到返回 null。 */
    private static @Nullable Method findMethodUp(Class<?> from, String name) {
        // Walks from the given class upward, stopping before Object, and returns the first public
        // no-argument match.
        for (Class<?> c = from; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getMethod(name); // 仅公开方法
            } catch (NoSuchMethodException ignored) {
                // 继续上溯
            }
        }
        // Reached only when no class in the chain exposes a public method with that name.
        return null;
    }

    private static void clearHandles() {
        // Must list every reflective static field above; a handle left out here would survive a
        // failed probe.
        capClass = null; traitClass = null; holderClass = null;
        holderObj = null; capabilityObj = null; traitRegistry = null;
        holderIsProper = null; holderGet = null;
        capGetTraitLevel = null; capSyncToClient = null;
        traitAllow = null; traitIsBanned = null; traitGetMaxLevel = null;
        traitInitialize = null; traitPostInit = null; traitGetDesc = null;
        registryGetValue = null; registryGetKey = null; registryGetValues = null;
        traitsField = null;
    }

    /** l2hostility 与全部核心反射句柄是否就绪。 */
    public static boolean available() {
        // Triggers the lazy probe on first use, so callers never need a separate initialization
        // step.
        probe();
        return usable;
    }

    /** 句柄自检摘要（仅调试）。 */
    public static String describeHandles() {
        if (!available()) return "l2hostility 未启用";
        return "capClass=" + (capClass != null)
                + " holder=" + (holderObj != null)
                + " capability=" + (capabilityObj != null)
                + " traitRegistry=" + (traitRegistry != null)
                + " traitsField=" + (traitsField != null)
                + " initialize=" + (traitInitialize != null)
                + " postInit=" + (traitPostInit != null)
                + " syncToClient=" + (capSyncToClient != null)
                + " allow=" + (traitAllow != null)
                + " isBanned=" + (traitIsBanned != null)
                + " getMaxLevel=" + (traitGetMaxLevel != null);
    }

    // ===== 内部：取 MobTraitCap =====

    private static @Nullable Object capOf(@Nullable LivingEntity entity) {
        // Returns null, not an exception, for a missing entity or an unavailable mod; every caller
        // treats null as "no capability".
        if (!available() || entity == null) return null;
        // 优先走上游 HOLDER：isProper 先判定
        try {
            // The instanceof check is required because the holder's isProper and get were resolved
            // with an ICapabilityProvider parameter.
            if (holderObj != null && holderIsProper != null && holderGet != null
                    && entity instanceof ICapabilityProvider) {
                Object proper = holderIsProper.invoke(holderObj, entity);
                // isProper is asked first, and get is only called when it answers exactly
                // Boolean.TRUE; any other answer or a null cap falls through to the CAPABILITY
                // route.
                if (Boolean.TRUE.equals(proper)) {
                    Object cap = holderGet.invoke(holderObj, entity);
                    if (cap != null) return cap;
                }
            }
        } catch (Throwable ignored) {
            // never break main flow
        }
        // 兜底：通过 CAPABILITY 调 getCapability 取
        if (capabilityObj == null) return null;
        try {
            // Looks up Entity.getCapability(Capability, Direction) on each call and passes a null
            // Direction, then unwraps the Forge LazyOptional with orElse(null).
            Method m = Entity.class.getMethod("getCapability", Capability.class, Direction.class);
            return ((net.minecraftforge.common.util.LazyOptional<?>) m.invoke(entity, capabilityObj, null)).orElse(null);
        } catch (Throwable t) {
            return null;
        }
    }

    // ===== 注册表查询 =====

    /** 已注册词条数量（供自检日志）。 */
    public static int traitCount() {
        // Also serves the probe's startup log, where registryGetValues has just been resolved.
        if (!available() || traitRegistry == null || registryGetValues == null) return 0;
        try {
            Object c = registryGetValues.invoke(traitRegistry);
            // Any non-Collection result counts as zero traits.
            return (c instanceof Collection<?> col) ? col.size() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * 解析词条 ID（如 "l2hostility:mob_debuffs"）→ MobTrait 实例；不存在/未启用返回 null。
     */
    public static @Nullable Object resolveTrait(@Nullable String traitId) {
        if (!available() || traitId == null || traitRegistry == null || registryGetValue == null) return null;
        try {
            // An id the parse call rejects throws and is caught below, giving null just like an
            // unknown id.
            ResourceLocation rl = ResourceLocation.m_135820_(traitId);
            return rl == null ? null : registryGetValue.invoke(traitRegistry, rl);
        } catch (Throwable t) {
            return null;
        }
    }

    /** 取词条注册 ID 字符串（失败 null）。 */
    public static @Nullable String traitId(@Nullable Object trait) {
        if (!available() || trait == null || traitRegistry == null || registryGetKey == null) return null;
        try {
            // Reverse of resolveTrait: the registry key of a trait instance, formatted as a
            // string, for example "l2hostility:mob_debuffs".
            Object rl = registryGetKey.invoke(traitRegistry, trait);
            return rl == null ? null : rl.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    // ===== 词条过滤查询 =====

    /** 该词条是否适配此生物（{@code MobTrait.allow}）。失败为 false。 */
    public static boolean allows(@Nullable LivingEntity entity, @Nullable Object trait) {
        if (!available() || entity == null || trait == null || traitAllow == null) return false;
        try {
            // Only an actual Boolean.TRUE allows; a null or non-Boolean result counts as not
            // allowed.
            return Boolean.TRUE.equals(traitAllow.invoke(trait, entity));
        } catch (Throwable t) {
            return false;
        }
    }

    /** 词条是否被 l2hostility 配置禁用（{@code MobTrait.isBanned}）。失败按禁用处理（更安全）。 */
    public static boolean isBanned(@Nullable Object trait) {
        // Fails closed: when the mod is unavailable or the call fails, the trait is treated as
        // banned, so check rejects it.
        if (!available() || trait == null || traitIsBanned == null) return true;
        try {
            return Boolean.TRUE.equals(traitIsBanned.invoke(trait));
        } catch (Throwable t) {
            return true;
        }
    }

    /** 词条最高等级（{@code MobTrait.getMaxLevel}）。失败返回 1。 */
    public static int maxLevelOf(@Nullable Object trait) {
        if (!available() || trait == null || traitGetMaxLevel == null) return 1;
        try {
            Object v = traitGetMaxLevel.invoke(trait);
            // The lower bound of 1 keeps increase able to add at least one level; a reported max
            // of 0 or -2 becomes 1.
            return (v instanceof Integer i) ? Math.max(1, i) : 1;
        } catch (Throwable t) {
            return 1;
        }
    }

    /** 词条显示名（{@code MobTrait.getDesc} → Component；失败退回注册 ID）。 */
    public static String displayName(@Nullable Object trait) {
        // No available() check here: with the probe not yet run, traitGetDesc is null and traitId
        // below triggers the probe.
        if (trait == null) return "?";
        try {
            if (traitGetDesc != null) {
                Object c = traitGetDesc.invoke(trait);
                if (c instanceof Component comp) return comp.getString();
            }
        } catch (Throwable ignored) {
            // 安静降级退回注册 ID
        }
        String id = traitId(trait);
        // Last resort when neither a description nor a registry id is available: the trait's own
        // toString.
        return id != null ? id : String.valueOf(trait);
    }

    // ===== 等级读取（只读）=====

    /** 读取实体当前所持某词条的等级（未持有/不可用返回 0）。 */
    public static int getTraitLevel(@Nullable LivingEntity entity, @Nullable Object trait) {
        Object cap = capOf(entity);
        // A null cap covers both a missing entity and the mod being unavailable.
        if (cap == null || trait == null || capGetTraitLevel == null) return 0;
        try {
            Object v = capGetTraitLevel.invoke(cap, trait);
            return (v instanceof Integer i) ? i : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /** 一条词条展示信息。 */
    public record TraitEntry(String id, int level) {}

    /** 列出实体当前持有的全部词条（id + 等级）。不可用返回空列表。 */
    public static List<TraitEntry> listTraits(@Nullable LivingEntity entity) {
        List<TraitEntry> out = new ArrayList<>();
        Object cap = capOf(entity);
        // The list is still a fresh, mutable ArrayList when the cap or field is missing.
        if (cap == null || traitsField == null) return out;
        try {
            Object raw = traitsField.get(cap);
            // LinkedHashMap keeps insertion order, so the list follows the order in which traits
            // were put into the map.
            if (raw instanceof LinkedHashMap<?, ?> m) {
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    String id = traitId(e.getKey());
                    Object lv = e.getValue();
                    // Unregistered keys fall back to their toString, and non-Integer levels are
                    // listed as 0.
                    out.add(new TraitEntry(id != null ? id : String.valueOf(e.getKey()), lv instanceof Integer i ? i : 0));
                }
            }
        } catch (Throwable t) {
            // Entries added before a failure stay in the returned list.
            DalriVel.LOGGER.debug("[Pact Minions] 读取词条列表失败：{}", t.toString());
        }
        return out;
    }

    // ===== 加词条 / 降低等级（调 trait.initialize / postInit，数值由 trait 自身更新）=====

    /**
     * 对实体的 MobTraitCap 提升某词条一级：{@code traits.put(trait, lv+1)} → {@code trait.initialize(entity, lv+1)}
     * → {@code trait.postInit(entity, lv+1)} → {@code cap.syncToClient(entity)} → clamp 血量。
     * 达到 maxLevel 则不再提升。返回操作后等级（失败返回 -1）。
     */
    public static int increase(@Nullable LivingEntity entity, @Nullable Object trait) {
        // A null entity or an unavailable mod yields a null cap, which makes traitMap null and the
        // method return -1 before the try block.
        Object cap = capOf(entity);
        LinkedHashMap<Object, Integer> traits = traitMap(cap);
        if (traits == null || trait == null) return -1;
        try {
            int max = maxLevelOf(trait);
            // A trait not present in the map starts from level 0, so the first increase adds it at
            // level 1.
            int cur = traits.getOrDefault(trait, 0);
            // Example: max 3, cur 1 gives next 2; cur 3 gives min(4, 3) = 3, equal to cur.
            int next = Math.min(cur + 1, max);
            // At max level nothing is written, initialized or synced.
            if (next == cur) return cur; // 已满级，无需变更
            traits.put(trait, next);
            // The map is updated before initialize and postInit run, so they see the new level
            // already stored; if either throws, the map keeps the new level and -1 is returned.
            traitInitialize.invoke(trait, entity, next);
            traitPostInit.invoke(trait, entity, next);
            // Sync happens after both trait callbacks so the client receives their final values.
            capSyncToClient.invoke(cap, entity);
            // Run last, once the trait has changed max health, so current health never exceeds the
            // new cap.
            clampHealth(entity);
            return next;
        } catch (Throwable t) {
            DalriVel.LOGGER.warn("[Pact Minions] 提升词条等级失败：{}", t.toString());
            return -1;
        }
    }

    /**
     * 对实体的 MobTraitCap 降低某词条一级：等级-1；归零移除条目，否则按新等级重新 initialize +
     * postInit，再 syncToClient + clamp。返回操作后等级（0=已清除或未持有；失败 -1）。
     */
    public static int decrease(@Nullable LivingEntity entity, @Nullable Object trait) {
        // Same null chain as increase: a null entity or an unavailable mod gives -1.
        Object cap = capOf(entity);
        LinkedHashMap<Object, Integer> traits = traitMap(cap);
        if (traits == null || trait == null) return -1;
        try {
            int cur = traits.getOrDefault(trait, 0);
            // Decreasing a trait the entity does not hold is a no-op that reports 0 without
            // syncing.
            if (cur <= 0) return 0; // 未持有
            int next = cur - 1;
            // Example: cur 1 gives next 0, so the entry is removed; cur 3 gives next 2, which is
            // re-initialized at level 2.
            if (next <= 0) {
                traits.remove(trait);
                // 归零不调 initialize/postInit
            } else {
                traits.put(trait, next);
                traitInitialize.invoke(trait, entity, next);
                traitPostInit.invoke(trait, entity, next);
            }
            // Sync and clamp also run after a removal, so the client learns that the trait is
            // gone.
            capSyncToClient.invoke(cap, entity);
            clampHealth(entity);
            // next is at least 0 here because cur was positive, so this returns the stored level
            // or 0 after a removal.
            return Math.max(0, next);
        } catch (Throwable t) {
            DalriVel.LOGGER.warn("[Pact Minions] 降低词条等级失败：{}", t.toString());
            return -1;
        }
    }

    /** 取 cap.traits 映射（LinkedHashMap<MobTrait,Integer>）；失败 null。 */
    @SuppressWarnings("unchecked")
    private static @Nullable LinkedHashMap<Object, Integer> traitMap(@Nullable Object cap) {
        if (cap == null || traitsField == null) return null;
        try {
            Object raw = traitsField.get(cap);
            // A non-LinkedHashMap value is refused, so the mutators return -1 instead of editing
            // an unknown map type.
            if (!(raw instanceof LinkedHashMap<?, ?>)) return null;
            return (LinkedHashMap<Object, Integer>) raw;
        } catch (Throwable e) {
            return null;
        }
    }

    /** 最大血量变动后，若当前 hp 超过新上限则压下，避免非法血量。 */
    private static void clampHealth(LivingEntity entity) {
        try {
            // Compares the value of m_21223_ with the limit from m_21233_ and passes the limit to
            // m_21153_ only when it is exceeded; lower values are left untouched.
            float max = entity.m_21233_();
            if (entity.m_21223_() > max) entity.m_21153_(max);
        } catch (Throwable ignored) {
        }
    }

    // ===== 词条添加棒（TraitAdderWand）兼容 =====

    /**
     * 该物品是否为上游词条添加棒（TraitAdderWand）。
     * <p>用 class name 比对，避免对上游 class 做编译期 import；上游类名变动时返回 false。
     */
    public static boolean isTraitAdderWand(@Nullable ItemStack stack) {
        // An unavailable mod, a null stack or a stack for which m_41619_ reports true never counts
        // as the wand.
        if (!available() || stack == null || stack.m_41619_()) return false;
        try {
            // getName gives the exact runtime class, so this needs no compile-time reference to
            // the upstream item.
            return WAND_CLASS.equals(stack.m_41720_().getClass().getName());
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 词条添加棒为该物品选中的目标词条 ID（NBT {@code l2hostility_trait}）。
     * <p>无 NBT/未选中 → null。
     */
    public static @Nullable String wandTraitId(@Nullable ItemStack stack) {
        // Reads only the stack's NBT, so unlike isTraitAdderWand it works without checking
        // available().
        if (stack == null || stack.m_41619_()) return null;
        try {
            CompoundTag tag = stack.m_41783_();
            // A key of any other type than string counts as unselected.
            if (tag == null || !tag.m_128425_(L2_TRAIT_KEY, Tag.TAG_STRING)) return null;
            String id = tag.m_128461_(L2_TRAIT_KEY);
            // An empty string is treated the same as a missing key.
            return (id == null || id.isEmpty()) ? null : id;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 读取上游配置 {@code LHConfig.COMMON.allowTraitOnOwnable}（"允许将词条应用到 Ownable 实体"开关）。
     *
     * @return true=开；false=关（词条会被清空）；null=读取失败
     */
    public static @Nullable Boolean allowTraitOnOwnable() {
        if (!available()) return null;
        try {
            // Resolved on every call rather than cached by the probe, so the current config value
            // is read each time.
            Class<?> lhConfig = Class.forName("dev.xkmc.l2hostility.init.data.LHConfig");
            Object common = lhConfig.getField("COMMON").get(null);
            if (common == null) {
                DalriVel.LOGGER.warn("[Pact Minions] 读取莱特兰配置失败：LHConfig.COMMON 为 null，放行本次词条操作");
                return null;
            }
            Object cfg = common.getClass().getField("allowTraitOnOwnable").get(common);
            if (cfg == null) {
                DalriVel.LOGGER.warn("[Pact Minions] 读取莱特兰配置失败：allowTraitOnOwnable 为 null，放行本次词条操作");
                return null;
            }
            // Reads the value through a reflective no-argument get() on the config entry; the
            // result must be a real Boolean.
            Object val = cfg.getClass().getMethod("get").invoke(cfg);
            // Only a genuine Boolean is returned; L2HostilityTraits.check denies only on FALSE, so
            // each null path below lets the operation proceed.
            if (val instanceof Boolean b) return b;
            DalriVel.LOGGER.warn("[Pact Minions] 读取莱特兰配置失败：allowTraitOnOwnable.get() 返回 "
                    + val + "，放行本次词条操作");
            return null;
        } catch (Throwable t) { // 反射读配置失败必须安静降级（返回 null），不能抛
            DalriVel.LOGGER.warn("[Pact Minions] 读取莱特兰配置 allowTraitOnOwnable 失败（将放行本次词条操作）：{}",
                    t.toString());
            return null;
        }
    }
}
