/*
 * Computes tame profiles for mobs, preferring datapack overrides held by TameProfileReloader and
 * otherwise deriving one from the mob's traits. There are two heuristic entry points: one reads a
 * live Mob, the other only an EntityType's default attributes and spawn category. Both feed build,
 * which maps health, traits and speed to a tier, attack style, abilities, base stats and growth
 * rates. The admission check reads the blacklist and whitelist from PactConfig on each call, and
 * describeTags combines resolve with the untamable mark for display.
 */
package com.dalrivel.tame;

import com.dalrivel.config.PactConfig;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;

/**
 * 驯服谱系解析器（无实例状态）。
 * <p>
 * 黑名单 / 白名单经 {@link PactConfig} 每次实时读取。
 * </p>
 *
 * <p>职责：
 * <ul>
 *   <li>{@link #isBlacklisted} — 拒收判定，
 *       黑名单恒拒收，启用白名单时非白名单实体拒收。</li>
 *   <li>{@link #resolve} — 先查
 *       {@link TameProfileReloader} 数据包谱系，未收录才走启发式。</li>
 *   <li>{@link #resolveHeuristic} — 纯启发式基底（也作数据包覆写的「增量底板」，
 *       作者只需写出想改的字段）。</li>
 * </ul>
 * </p>
 */
public final class TameProfileResolver {

    private TameProfileResolver() {
    }

    /**
     * 该实体是否被拒绝成为召唤物：黑名单恒拒收；启用白名单时不在白名单内也拒收。
     * 名单为实体 ID（{@code ns:path}）字符串列表，忽略大小写精确匹配。
     */
    public static boolean isBlacklisted(final Mob mob) {
        // An unregistered type gives a null ID, and the mob is not rejected even when the
        // whitelist is on.
        final ResourceLocation id = EntityType.m_20613_(mob.m_6095_());
        if (id == null) {
            return false;
        }
        // Compared as the full ns:path text. The blacklist is checked first, so an ID that is in
        // both lists is rejected.
        final String key = id.toString();

        // 黑名单 → 永远拒绝
        if (matches(PactConfig.ENTITY_BLACKLIST.get(), key)) {
            return true;
        }
        // 启用白名单时，非白名单一律拒绝
        if (PactConfig.USE_WHITELIST.get()) {
            return !matches(PactConfig.ENTITY_WHITELIST.get(), key);
        }
        return false;
    }

    /** 列表是否包含该实体 ID（忽略大小写精确匹配）。 */
    private static boolean matches(final List<? extends String> list, final String entityId) {
        // A null list and null entries are allowed. Matching covers the whole ID only, so
        // minecraft:zombie does not match the entry zombie.
        if (list == null) {
            return false;
        }
        for (final String entry : list) {
            if (entry == null) {
                continue;
            }
            if (entry.equalsIgnoreCase(entityId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析生物谱系。优先查 {@link TameProfileReloader} 中的零代码数据包覆写；
     * 未收录的实体退化到内置启发式。
     *
     * @param mob 野生生物
     * @return 完整谱系（绝不为 {@code null}）
     */
    public static TameProfile resolve(final Mob mob) {
        // 零代码优先：作者 JSON 显式声明一律胜出。
        final TameProfile override = TameProfileReloader.overrideFor(mob.m_6095_());
        // Null when datapack profiles are disabled or the entity has no cached override.
        if (override != null) {
            return override;
        }
        return resolveHeuristic(mob);
    }

    /**
     * 该实体是否被数据包显式标为「不可驯服」。用于区分「无谱系数据（走启发式）」
     * 与「作者明确禁止驯服」。
     */
    public static boolean isExplicitlyUntamable(final Mob mob) {
        // Does not depend on the USE_DATAPACK_PROFILES flag.
        final ResourceLocation id = EntityType.m_20613_(mob.m_6095_());
        return id != null && TameProfileReloader.isMarkedUntamable(id);
    }

    /**
     * 纯启发式谱系（无视数据包覆写），依据实例的最大生命值与特征构建。
     *
     * @param mob 野生生物
     * @return 启发式谱系
     */
    public static TameProfile resolveHeuristic(final Mob mob) {
        // maxHp is floored at 1, so build never sees zero or negative health. passive needs an
        // Animal that is not an Enemy, so a mob that is neither gets MELEE unless it explodes or
        // is ranged.
        return build(
                /* maxHp        */ Math.max(1.0F, mob.m_21233_()),
                /* monster      */ mob instanceof Enemy,
                /* flying       */ mob instanceof FlyingMob,
                /* aquatic      */ mob instanceof WaterAnimal,
                /* undead       */ mob.m_6336_() == MobType.f_21641_,
                /* explodes     */ mob instanceof Creeper,
                /* ranged       */ mob instanceof RangedAttackMob,
                /* passive      */ !(mob instanceof Enemy) && mob instanceof Animal,
                /* speed        */ speedFactor(mob));
    }

    /**
     * 类型级启发式（无实例可探）：用该实体类型的默认属性（血量 / 移速）兜底。
     * 供 {@link TameProfileReloader} 为受数据包覆写的实体计算叠加基底。
     */
    public static TameProfile resolveHeuristic(final EntityType<?> type) {
        // These defaults match speedFactor's fallback and give str 4 and end 5, and COMMON tier
        // (RARE for the MONSTER category).
        float maxHp = 20.0F;
        double speed = 0.25D;
        // MISC 类别不查询默认属性。
        if (type.m_20674_() != MobCategory.MISC) {
            // A type with no default attribute supplier keeps both fallbacks, and each attribute
            // is read only when the supplier has it.
            final AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
            if (supplier != null) {
                if (supplier.m_22258_(Attributes.f_22276_)) {
                    maxHp = (float) supplier.m_22253_(Attributes.f_22276_);
                }
                if (supplier.m_22258_(Attributes.f_22279_)) {
                    speed = supplier.m_22253_(Attributes.f_22279_);
                }
            }
        }
        final MobCategory category = type.m_20674_();
        final boolean monster = category == MobCategory.MONSTER;
        // Traits come only from the spawn category here, so every category other than MONSTER
        // counts as passive, including water categories.
        final boolean aquatic = category == MobCategory.WATER_CREATURE
                || category == MobCategory.UNDERGROUND_WATER_CREATURE
                || category == MobCategory.WATER_AMBIENT;
        // 类型级无实例：飞行 / 亡灵 / 爆炸 / 远程特征不可探，保守给默认值。
        return build(maxHp, monster, /* flying */ false, aquatic, /* undead */ false,
                /* explodes */ false, /* ranged */ false, /* passive */ !monster, speed);
    }

    /**
     * 依据血量 / 特征为底板分配默认属性与被动能力。数据包覆写可逐项改写。
     *
     * @param speed 移速（用于基础敏捷）
     * @param flying 是否飞行生物
     * @param aquatic 是否水生（获「水生」与「免疫掉落」）
     * @param undead 是否不死族（获「不死」与「防晒」）
     */
    private static TameProfile build(final float maxHp, final boolean monster, final boolean flying,
                                     final boolean aquatic, final boolean undead,
                                     final boolean explodes, final boolean ranged,
                                     final boolean passive, final double speed) {
        final TameProfile.Tier tier = resolveTier(maxHp, monster);
        final TameProfile.AttackStyle style = resolveStyle(explodes, ranged, passive);

        // 被动能力：飞行 / 水生免疫掉落；不死族获不死与防晒。
        final LinkedHashSet<String> abilities = new LinkedHashSet<>();
        // Abilities are added in this order: undead, sunscreen, fall immune, flying, aquatic.
        // describeTags lists them in the same order.
        if (undead) {
            abilities.add(TameProfile.ABILITY_UNDEAD);
            abilities.add(TameProfile.ABILITY_SUNSCREEN);
        }
        if (flying || aquatic) {
            abilities.add(TameProfile.ABILITY_FALL_IMMUNE);
        }
        if (flying) {
            abilities.add(TameProfile.ABILITY_FLYING);
        }
        if (aquatic) {
            abilities.add(TameProfile.ABILITY_AQUATIC);
        }

        // 基础属性随实体特征给保守起点。
        final int baseStr = Math.max(1, Math.round(maxHp / 5.0F));
        // Example: maxHp 20 gives str round(4.0)=4 and end round(5.0)=5; maxHp 1 gives str
        // round(0.2)=0, which is raised to 1.
        final int baseEnd = Math.max(1, Math.round(maxHp / 4.0F));
        final int baseInt = monster ? 2 : 1;
        // A speed of exactly 0.28 still gets 2.
        final int baseAgi = speed > 0.28D ? 4 : 2; // 快生物给更高基础敏捷
        // Depends on the resolved style, so a mob that both explodes and is ranged gets EXPLODE
        // and dex 2.
        final int baseDex = style == TameProfile.AttackStyle.RANGED ? 5 : 2;

        // 成长：档位越高契合越强（简化为按档乘系数，作者可用覆写精细化）。
        final double scale = switch (tier) {
            // The switch has no default, so a new Tier constant needs a case here or the code will
            // not compile.
            case BOSS -> 1.4D;
            case ELITE -> 0.95D;
            case RARE -> 0.60D;
            case COMMON -> 0.35D;
        };

        // Example: a ranged 20 HP monster with speed 0.25 gets RARE, RANGED, str 4, end 5, int 2,
        // agi 2, dex 5, and with scale 0.60 the growth values 0.60, 0.42, 0.09, 0.24, 0.21.
        // hpThreshold is read from config when build runs, so profiles cached at reload keep the
        // value from that moment.
        return new TameProfile(
                tier,
                /* baseChance */ 1.0F,
                /* hpThreshold */ PactConfig.HP_THRESHOLD.get().floatValue(),
                baseStr, baseEnd, baseInt, baseAgi, baseDex,
                /* growth */ scale * 1.00D, scale * 0.70D, scale * 0.15D,
                scale * 0.40D, scale * 0.35D,
                style, abilities);
    }

    private static TameProfile.Tier resolveTier(final float maxHp, final boolean monster) {
        // Thresholds are checked from highest down. Health alone decides BOSS and ELITE, while
        // RARE also needs a monster: 30 HP gives RARE for a monster and COMMON otherwise, and 40
        // HP gives ELITE either way.
        if (maxHp >= 100.0F) {
            return TameProfile.Tier.BOSS;
        }
        if (maxHp >= 40.0F) {
            return TameProfile.Tier.ELITE;
        }
        if (monster && maxHp >= 16.0F) {
            return TameProfile.Tier.RARE;
        }
        return TameProfile.Tier.COMMON;
    }

    private static TameProfile.AttackStyle resolveStyle(final boolean explodes, final boolean ranged,
                                                        final boolean passive) {
        // Precedence is explode, then ranged, then passive, then melee; the first trait that
        // matches decides.
        if (explodes) {
            return TameProfile.AttackStyle.EXPLODE;
        }
        if (ranged) {
            return TameProfile.AttackStyle.RANGED;
        }
        if (passive) {
            return TameProfile.AttackStyle.PASSIVE;
        }
        return TameProfile.AttackStyle.MELEE;
    }

    /** 读取移速属性；读不到走保守默认。 */
    public static double speedFactor(final Mob mob) {
        try {
            // Any exception while reading speed falls back to 0.25, the same default the
            // type-level heuristic uses.
            return mob.m_21133_(Attributes.f_22279_);
        } catch (Exception ignored) {
            return 0.25D;
        }
    }

    /**
     * 给 UI 消费的实体谱系展示清单（数据包明确标为不可驯服时仅含 {@code "UNTAMABLE"}）。
     *
     * @param mob 野生生物
     * @return 展示清单（档位名 / 攻击流 / 能力标签）
     */
    public static Set<String> describeTags(final Mob mob) {
        final LinkedHashSet<String> tags = new LinkedHashSet<>();
        final TameProfile profile = resolve(mob);
        // The untamable mark wins over any resolved profile, so such a mob shows only UNTAMABLE.
        if (profile == null || isExplicitlyUntamable(mob)) {
            tags.add("UNTAMABLE");
            return tags;
        }
        // Tags are the tier name, then the style name, then the abilities; a repeated string is
        // kept once.
        tags.add(profile.tier().name());
        tags.add(profile.attackStyle().name());
        tags.addAll(profile.abilities());
        return tags;
    }
}
