/*
 * Loads per-entity tame profile overrides from datapack JSON on each resource reload and serves
 * them to the resolver. The prepare step reads every .json file under dalrivel/profiles into a
 * JSON object and does not touch the entity registries. The apply step turns each object into a
 * ProfileOverride, maps it to one or more target IDs and publishes the result in the volatile
 * overrides map. It then refills CACHE by layering each override over the type-level heuristic.
 * Lookups go through overrideFor, which reads CACHE, and isMarkedUntamable, which reads overrides;
 * a server stop empties both so nothing carries over to the next server.
 */
package com.dalrivel.tame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * 数据包驱动的生物谱系注册表。
 * <p>
 * 路径约定：{@code data/<modid>/dalrivel/profiles/<实体命名空间>/<实体路径>.json}，
 * 未声明目标时由路径推断实体 ID；亦可用根键 {@code "entities": ["id0", "id1"]} 或 {@code "entity"} 声明目标实体。
 * 作者零代码即可为任意 modded / 原版实体指定驯服谱系；未收录的实体走确定性启发式。
 * </p>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TameProfileReloader extends SimplePreparableReloadListener<Map<ResourceLocation, JsonObject>> {

    /**
     * The prepare step lists this folder, and deriveFromPath strips it as a prefix. Changing it
     * moves where packs must place their files and changes the IDs derived from existing file
     * paths.
     */
    public static final String DIRECTORY = "dalrivel/profiles";
    /**
     * This instance is only used to read files, so the pretty-printing and HTML-escaping settings
     * have no effect here; they only change output.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String EXTENSION = ".json";

    /** 上一次重载提交的全部覆写（实体 ID → 覆写）。 */
    private static volatile Map<ResourceLocation, ProfileOverride> overrides = Map.of();
    /** 解析 = 启发式 ∘ 覆写 的结果缓存，避免驯服判定时重复计算。 */
    private static final Map<ResourceLocation, TameProfile> CACHE = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onAddReloadListener(final AddReloadListenerEvent event) {
        // A fresh instance is registered on every reload-listener event, so the profiles are read
        // again along with the other server data.
        event.addListener(new TameProfileReloader());
    }

    /** 服务端关闭时清空缓存与覆写。 */
    @SubscribeEvent
    public static void onServerStopped(final ServerStoppedEvent event) {
        // Both are emptied so a later server in the same process starts with no stale profiles
        // until its own reload runs.
        CACHE.clear();
        overrides = Map.of();
    }

    /** 取某实体类型的数据包覆写解析结果；无收录（或关闭数据包谱系）时返回 {@code null}。 */
    @Nullable
    public static TameProfile overrideFor(final EntityType<?> type) {
        // With the flag off, every lookup reports no override while overrides and CACHE stay
        // filled, so turning it back on needs no reload. isMarkedUntamable does not check this
        // flag.
        if (!PactConfig.USE_DATAPACK_PROFILES.get()) {
            return null;
        }
        final ResourceLocation id = EntityType.m_20613_(type);
        if (id == null) {
            return null;
        }
        // Only registered entity types reach CACHE, so an override that names an unknown ID gives
        // null here and the caller falls back to the heuristic.
        return CACHE.get(id);
    }

    /** 该实体是否被数据包显式标为「不可驯服」（区别于「无数据可推断」）。 */
    public static boolean isMarkedUntamable(final ResourceLocation id) {
        // This reads the raw overrides rather than CACHE, so the untamable mark holds even for IDs
        // whose entity type is not registered.
        final ProfileOverride override = overrides.get(id);
        return override != null && override.explicitlyUntamable();
    }

    /** 已加载的覆写条数。 */
    public static int loadedCount() {
        return overrides.size();
    }

    /** 已收录的全部实体 ID（有序）。 */
    public static List<ResourceLocation> loadedIds() {
        // Copying into a TreeMap sorts the IDs by ResourceLocation ordering, so the list does not
        // depend on load order. The caller gets a new list it may modify.
        return new ArrayList<>(new TreeMap<>(overrides).keySet());
    }

    // ===================================================================
    // ① 准备阶段：纯 JSON 解析，不碰实体注册表
    // ===================================================================
    @Override
    protected Map<ResourceLocation, JsonObject> m_5944_(final ResourceManager manager,
                                                        final ProfilerFiller profiler) {
        // Insertion order follows the manager's listing. That order decides which file wins in the
        // apply step when two files target the same entity.
        final LinkedHashMap<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        // Keeps only paths ending in .json. Each key is the full file location including
        // DIRECTORY, and deriveFromPath depends on that.
        final Map<ResourceLocation, Resource> resources = manager.m_214159_(
                DIRECTORY, path -> path.m_135815_().endsWith(EXTENSION));

        for (final Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            final ResourceLocation file = entry.getKey();
            try (BufferedReader reader = entry.getValue().m_215508_()) {
                final JsonElement element = GSON.fromJson(reader, JsonElement.class);
                // Gson returns null for an empty file. That case, and a root that is an array or
                // primitive, are rejected here rather than failing in the apply step.
                if (element == null || !element.isJsonObject()) {
                    DalriVel.LOGGER.error(
                            "[Pact Minions] 谱系文件 {} 的根节点必须是 JSON 对象，已跳过。", file);
                    continue;
                }
                found.put(file, element.getAsJsonObject());
            } catch (Exception exception) {
                // 单个坏文件只记日志丢弃，不中断整个重载。
                DalriVel.LOGGER.error(
                        "[Pact Minions] 解析谱系文件 {} 失败，已跳过：{}", file, exception.toString());
            }
        }
        return found;
    }

    // ===================================================================
    // ② 应用阶段：重建谱系索引
    // ===================================================================
    @Override
    protected void m_5787_(final Map<ResourceLocation, JsonObject> prepared,
                           final ResourceManager manager,
                           final ProfilerFiller profiler) {
        // Keyed by target entity. A later file naming the same entity replaces the earlier
        // override completely; fields are not merged.
        final LinkedHashMap<ResourceLocation, ProfileOverride> compiled = new LinkedHashMap<>();
        int skipped = 0;

        for (final Map.Entry<ResourceLocation, JsonObject> entry : prepared.entrySet()) {
            final ResourceLocation file = entry.getKey();
            final JsonObject root = entry.getValue();
            try {
                // Nothing is added to compiled until both reading the targets and parsing succeed,
                // so a file with one bad field contributes no entries at all.
                final List<ResourceLocation> targets = readTargets(file, root);
                final ProfileOverride override = ProfileOverride.parse(file, root);
                for (final ResourceLocation target : targets) {
                    compiled.put(target, override);
                }
            } catch (Exception exception) {
                // Counts files, not targets, as the log message reports.
                skipped++;
                DalriVel.LOGGER.error(
                        "[Pact Minions] 谱系文件 {} 内容非法，已跳过：{}", file, exception.getMessage());
            }
        }

        // Map.copyOf gives an immutable snapshot, and this single volatile write publishes it to
        // other threads as a whole. It must come before rebuildCache, which iterates the static
        // overrides field.
        overrides = Map.copyOf(compiled);
        rebuildCache();
        DalriVel.LOGGER.info("[Pact Minions] 已加载 {} 条数据包谱系覆盖（跳过 {} 个非法文件）。",
                overrides.size(), skipped);
    }

    /** 解析目标实体 ID：合并根键 entities[] 与 entity；两者均缺失时从资源路径推断 ns:path。 */
    private static List<ResourceLocation> readTargets(final ResourceLocation file, final JsonObject root) {
        final ArrayList<ResourceLocation> targets = new ArrayList<>();
        if (root.has("entities")) {
            // Each element is read as a string; a non-string element throws, and the whole file is
            // skipped.
            final JsonArray array = GsonHelper.m_13933_(root, "entities");
            for (JsonElement element : array) {
                targets.add(parseId(file, element.getAsString()));
            }
        }
        // This is appended after the entities array, so both keys may be used together. A repeated
        // ID only puts the same override twice.
        if (root.has("entity")) {
            targets.add(parseId(file, GsonHelper.m_13906_(root, "entity")));
        }
        // 路径约定：data/<modid>/dalrivel/profiles/<实体命名空间>/<实体路径>.json
        final ResourceLocation derived;
        // Example: dalrivel/profiles/minecraft/zombie.json gives minecraft:zombie. The file's
        // own namespace is ignored.
        if (targets.isEmpty() && (derived = deriveFromPath(file)) != null) {
            targets.add(derived);
        }
        if (targets.isEmpty()) {
            // The apply loop catches this and counts the file as skipped.
            throw new IllegalArgumentException("没有声明任何 entities，也无法从路径推断实体 ID");
        }
        return targets;
    }

    /**
     * 从资源路径推断实体 ID：{@code dalrivel/profiles/<ns>/<path>.json} → {@code <ns>:<path>}。
     * 不满足布局时返回 {@code null}。
     */
    @Nullable
    private static ResourceLocation deriveFromPath(final ResourceLocation file) {
        final String path = file.m_135815_();
        final String prefix = DIRECTORY + "/";
        if (!path.startsWith(prefix)) {
            return null;
        }
        // Example: dalrivel/profiles/mymod/mobs/wolf.json leaves mymod/mobs/wolf.json, then
        // mymod/mobs/wolf. The first slash splits it into mymod:mobs/wolf, so only the first
        // folder becomes the namespace.
        String rest = path.substring(prefix.length());
        if (!rest.endsWith(EXTENSION)) {
            return null;
        }
        rest = rest.substring(0, rest.length() - EXTENSION.length());
        final int slash = rest.indexOf('/');
        // slash is -1 for a file with no folder, such as profiles/zombie.json, and 0 for an empty
        // namespace. A trailing slash would leave an empty path.
        if (slash <= 0 || slash == rest.length() - 1) {
            return null; // 缺命名空间 / 缺路径段，无法构成合法 ID
        }
        return new ResourceLocation(rest.substring(0, slash), rest.substring(slash + 1));
    }

    private static ResourceLocation parseId(final ResourceLocation file, final String raw) {
        // A null result becomes an exception, so the apply loop skips the file and logs the bad
        // string.
        final ResourceLocation id = ResourceLocation.m_135820_(raw);
        if (id == null) {
            throw new IllegalArgumentException("非法的实体 ID '" + raw + "'（来自 " + file + "）");
        }
        return id;
    }

    /** 重新解析所有受覆写实体的最终谱系（启发式 ∘ 覆写）。 */
    private static void rebuildCache() {
        // Cleared first so IDs dropped from the new data stop resolving. Between this clear and
        // the refill, overrideFor can return null for entities that are still listed.
        CACHE.clear();
        for (final Map.Entry<ResourceLocation, ProfileOverride> entry : overrides.entrySet()) {
            final EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(entry.getKey());
            if (type == null) {
                // 实体未注册：记警告并跳过，不写入缓存。
                DalriVel.LOGGER.warn("[Pact Minions] 谱系引用了未注册的实体 {}，已忽略。", entry.getKey());
                continue;
            }
            // The base comes from the type-level heuristic because no mob instance exists at
            // reload time. So resolve never applies the instance heuristic to an overridden
            // entity.
            final TameProfile base = TameProfileResolver.resolveHeuristic(type);
            CACHE.put(entry.getKey(), entry.getValue().apply(base));
        }
    }

    // ===================================================================
    // JSON 覆写模型
    // ===================================================================
    /**
     * 单条谱系覆写。所有字段可选（{@code null} = 沿用启发式基底）。
     *
     * <pre>
     * {
     *   "tier": "RARE", "attack_style": "RANGED", "hp_threshold": 0.10,
     *   "base":   { "str": 3, "end": 4, "int": 2, "agi": 4, "dex": 5 },
     *   "growth": { "str": 1.0, "end": 0.8, "int": 0.2, "agi": 0.5, "dex": 0.4 },
     *   "abilities": ["fall_immune", "flying"],
     *   "tamable": true
     * }
     * </pre>
     */
    public record ProfileOverride(TameProfile.Tier tier,
                                  Float hpThreshold,
                                  Integer baseStr, Integer baseEnd, Integer baseInt, Integer baseAgi, Integer baseDex,
                                  Double growthStr, Double growthEnd, Double growthInt,
                                  Double growthAgi, Double growthDex,
                                  TameProfile.AttackStyle attackStyle,
                                  Set<String> abilities,
                                  Boolean tamable) {

        /** 显式声明 {@code "tamable": false} → 该实体永不可驯服（而非「无数据可推断」）。 */
        public boolean explicitlyUntamable() {
            // Only an explicit false counts; an absent key (null) and true both return false.
            // apply does not read tamable, so the mark is exposed only through this method.
            return Boolean.FALSE.equals(this.tamable);
        }

        static ProfileOverride parse(final ResourceLocation file, final JsonObject root) {
            final TameProfile.Tier tier = root.has("tier")
                    ? parseEnum(TameProfile.Tier.class, GsonHelper.m_13906_(root, "tier"), file) : null;
            final TameProfile.AttackStyle style = root.has("attack_style")
                    ? parseEnum(TameProfile.AttackStyle.class, GsonHelper.m_13906_(root, "attack_style"), file) : null;
            final Float hpThreshold = root.has("hp_threshold")
                    ? GsonHelper.m_13915_(root, "hp_threshold") : null;
            // The range is checked on the raw value: 1.5 rejects the whole file, while 0.0 passes
            // and is later raised to 0.01 by apply.
            if (hpThreshold != null && (hpThreshold < 0.0F || hpThreshold > 1.0F)) {
                throw new IllegalArgumentException("hp_threshold 必须在 0.0 ~ 1.0 之间");
            }

            // An absent base or growth object leaves all five matching fields null. A present
            // object supplies only the keys it contains.
            final JsonObject base = root.has("base") ? GsonHelper.m_13930_(root, "base") : null;
            final JsonObject growth = root.has("growth") ? GsonHelper.m_13930_(root, "growth") : null;

            // Stays null when the key is absent, so apply keeps the heuristic abilities. An empty
            // array gives an empty set that replaces them, removing every heuristic ability.
            LinkedHashSet<String> abilities = null;
            if (root.has("abilities")) {
                abilities = new LinkedHashSet<>();
                for (JsonElement element : GsonHelper.m_13933_(root, "abilities")) {
                    // Lowercased with Locale.ROOT, so Flying and flying become one entry;
                    // LinkedHashSet keeps the order in which entries were first seen.
                    abilities.add(element.getAsString().toLowerCase(Locale.ROOT));
                }
            }

            final Boolean tamable = root.has("tamable") ? GsonHelper.m_13912_(root, "tamable") : null;

            return new ProfileOverride(tier, hpThreshold,
                    intOrNull(base, "str"), intOrNull(base, "end"), intOrNull(base, "int"),
                    intOrNull(base, "agi"), intOrNull(base, "dex"),
                    doubleOrNull(growth, "str"), doubleOrNull(growth, "end"), doubleOrNull(growth, "int"),
                    doubleOrNull(growth, "agi"), doubleOrNull(growth, "dex"),
                    style, abilities, tamable);
        }

        @Nullable
        private static Integer intOrNull(@Nullable final JsonObject object, final String key) {
            // A missing object or key gives null, which tells apply to keep the heuristic value.
            return (object != null && object.has(key)) ? GsonHelper.m_13927_(object, key) : null;
        }

        @Nullable
        private static Double doubleOrNull(@Nullable final JsonObject object, final String key) {
            return (object != null && object.has(key)) ? GsonHelper.m_144784_(object, key) : null;
        }

        private static <E extends Enum<E>> E parseEnum(final Class<E> type, final String raw, final ResourceLocation file) {
            // Matches the constant name ignoring case, so rare and RARE both give RARE. An unknown
            // name throws, and the apply loop skips the file.
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(raw)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("未知的枚举值 '" + raw + "'（来自 " + file + "）");
        }

        /**
         * 将本覆写叠加到启发式基底上，得到最终谱系。产出一份新记录，不修改基底。
         */
        public TameProfile apply(final TameProfile base) {
            // The override is kept within 0.01 to 1.0. Example: with base 0.30, an override of
            // 0.50 gives 0.50 and an override of 0.0 gives 0.01.
            final float resolvedHp = this.hpThreshold == null
                    ? base.hpThreshold()
                    : Math.min(Math.max(this.hpThreshold, 0.01F), 1.0F);
            // Each non-null override field wins, and each null field falls back to base.
            // baseChance always comes from base because the override has no field for it.
            return new TameProfile(
                    this.tier != null ? this.tier : base.tier(),
                    base.baseChance(),
                    resolvedHp,
                    this.baseStr != null ? this.baseStr : base.baseStr(),
                    this.baseEnd != null ? this.baseEnd : base.baseEnd(),
                    this.baseInt != null ? this.baseInt : base.baseInt(),
                    this.baseAgi != null ? this.baseAgi : base.baseAgi(),
                    this.baseDex != null ? this.baseDex : base.baseDex(),
                    this.growthStr != null ? this.growthStr : base.growthStr(),
                    this.growthEnd != null ? this.growthEnd : base.growthEnd(),
                    this.growthInt != null ? this.growthInt : base.growthInt(),
                    this.growthAgi != null ? this.growthAgi : base.growthAgi(),
                    this.growthDex != null ? this.growthDex : base.growthDex(),
                    this.attackStyle != null ? this.attackStyle : base.attackStyle(),
                    this.abilities != null ? this.abilities : base.abilities());
        }
    }
}
