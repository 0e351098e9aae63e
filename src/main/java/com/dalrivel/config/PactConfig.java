/*
 * Declares every setting of a Forge config file in one static builder pass, grouped into the
 * sections general, growth, taming, attributes, debug, combat and ai. The pass assigns each public
 * static handle, and other code reads values through these handles. SPEC is built only after every
 * section is closed, so it covers all of them. The handles carry values from the file only once
 * SPEC has been registered with Forge and loaded.
 */
package com.dalrivel.config;

import com.dalrivel.minion.MinionEquipment;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** DalriVel 全局配置。 */
public final class PactConfig {

    /**
     * Because it is static final, this and every handle below must be assigned exactly once inside
     * the static block, or the class will not compile.
     */
    public static final ForgeConfigSpec SPEC;

    // ---- 通用 ----
    public static final ForgeConfigSpec.IntValue MAX_MINIONS;
    public static final ForgeConfigSpec.BooleanValue ALLOW_BOSS_TAMING;
    public static final ForgeConfigSpec.IntValue EQUIPMENT_SLOTS;
    public static final ForgeConfigSpec.BooleanValue DISABLE_GOAL_INJECTION;
    public static final ForgeConfigSpec.BooleanValue MINION_LOOT_TO_OWNER;
    /**
     * Each entry is checked only for being a String. The spec never checks that it has the form of
     * an entity ID.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENTITY_BLACKLIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENTITY_WHITELIST;
    public static final ForgeConfigSpec.BooleanValue USE_WHITELIST;

    // ---- 成长 ----
    public static final ForgeConfigSpec.IntValue MAX_LEVEL;
    public static final ForgeConfigSpec.IntValue MAX_ATTRIBUTE;
    public static final ForgeConfigSpec.DoubleValue EXP_EXPONENT;

    // ---- 驯服 ----
    public static final ForgeConfigSpec.DoubleValue BASE_CHANCE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue HP_THRESHOLD;

    // ---- 五维效果系数 ----
    public static final ForgeConfigSpec.DoubleValue STR_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue END_HEALTH;
    public static final ForgeConfigSpec.DoubleValue INT_RADIUS;
    public static final ForgeConfigSpec.DoubleValue AGI_SPEED;
    public static final ForgeConfigSpec.DoubleValue DEX_CRIT;
    public static final ForgeConfigSpec.DoubleValue DEX_DODGE;
    public static final ForgeConfigSpec.DoubleValue MAX_CRIT;
    public static final ForgeConfigSpec.DoubleValue MAX_DODGE;
    public static final ForgeConfigSpec.DoubleValue CRIT_MULTIPLIER;

    // ---- AI 行为 ----
    public static final ForgeConfigSpec.IntValue FOLLOW_START_DISTANCE;
    public static final ForgeConfigSpec.IntValue TELEPORT_DISTANCE;
    public static final ForgeConfigSpec.IntValue TARGET_INTERVAL;

    // ---- 数据包谱系 ----
    public static final ForgeConfigSpec.BooleanValue USE_DATAPACK_PROFILES;

    // ---- 战斗 ----
    /** 友军伤害拦截：主人受伤且附近有自己的仆从时，按友军伤害取消（明显自伤类型除外）。 */
    public static final ForgeConfigSpec.BooleanValue FRIENDLY_FIRE_GUARD;

    /** 是否把仆从自己召唤出来的随从收编为仆从。 */
    public static final ForgeConfigSpec.BooleanValue ADOPT_SUMMONS;

    /** 收容袋可随身携带的仆从数量。 */
    public static final ForgeConfigSpec.IntValue POUCH_CAPACITY;

    // ---- 调试 ----
    /**
     * 拦截仆从把同阵营设为目标时，是否记录调试日志（默认关闭）。
     * 仅供排查时临时打开。
     */
    public static final ForgeConfigSpec.BooleanValue DEBUG_TARGET_GUARD;

    // ---- 莱特兰词条 ----
    /** 是否放行会让仆从复制自己、抽取血量或改变归属的莱特兰词条。 */
    public static final ForgeConfigSpec.BooleanValue ALLOW_UNSAFE_TRAITS;

    static {
        // The builder is local to the static block. A value's path is its section plus its key, so
        // max_minions_per_player lives at general.max_minions_per_player.
        final ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each push must be matched by a pop before the next push. Without it, the following
        // sections would nest inside this one.
        b.comment("通用设置").push("general");
        MAX_MINIONS = b.comment("每位玩家可拥有的仆从数量上限").defineInRange("max_minions_per_player", 16, 1, 1000);
        // The lower bound is tied to MinionEquipment.ARMOR_SLOTS, so a configured slot count can
        // never fall below that constant. The default of 30 stays within the upper bound of 64.
        EQUIPMENT_SLOTS = b.comment("仆从的装备与升级槽位数（前 6 格为装备栏）").defineInRange("equipment_slots", 30, MinionEquipment.ARMOR_SLOTS, 64);
        ALLOW_BOSS_TAMING = b.comment("是否允许驯服 BOSS 级生物（末影龙/凋灵等）").define("allow_boss_taming", false);
        DISABLE_GOAL_INJECTION = b.comment("与 AI 类模组冲突时置 true，改用 tick 驱动 AI").define("disable_goal_injection", false);
        MINION_LOOT_TO_OWNER = b.comment("仆从击杀的怪物掉落物直接进入主人背包")
                .define("minion_loot_to_owner", false);
        // With defineListAllowEmpty, a user can clear this list entirely. The validator rejects
        // any element that is not a String.
        ENTITY_BLACKLIST = b.comment("禁止驯服的实体 ID")
                .defineListAllowEmpty("entity_blacklist",
                        List.of("minecraft:ender_dragon", "minecraft:wither", "minecraft:warden"), o -> o instanceof String);
        USE_WHITELIST = b.comment("启用白名单模式：只有 entity_whitelist 中的生物可被驯服")
                .define("use_whitelist", false);
        ENTITY_WHITELIST = b.comment("白名单实体 ID（仅在 use_whitelist = true 时生效）")
                .defineListAllowEmpty("entity_whitelist", List.of(), o -> o instanceof String);
        // This value is defined inside the general section, even though its field sits under its
        // own heading. Its path is therefore general.allow_unsafe_traits.
        ALLOW_UNSAFE_TRAITS = b.comment("是否允许给仆从挂「会影响仆从自身行为或复制实体」的莱特兰词条。\n"
                        + "仅在安装了「莱特兰·恶意」(l2hostility) 时有意义。\n\n"
                        + "false（默认，受控）：拦下 split（分裂）/ growth（成长）/ drain（汲取）/ master（支配）/ reprint（复制）。\n"
                        + "    这几条会让仆从复制自己、抽取周围血量或改变归属，与契约系统直接冲突。\n"
                        + "    其余词条仍由莱特兰自己的规则判定（是否禁用、是否适配该生物）。\n\n"
                        + "true（放行）：完全回到莱特兰原版行为，上面五条也能挂。\n"
                        + "被拦下时玩家会收到提示，服务端日志（DEBUG）会记录拦截原因。")
                .define("allow_unsafe_traits", false);
        b.pop();

        b.comment("成长设置").push("growth");
        MAX_LEVEL = b.comment("仆从等级上限").defineInRange("max_level", 300, 1, 10000);
        MAX_ATTRIBUTE = b.comment("单项属性可分配点数上限").defineInRange("max_attribute", 100, 1, 10000);
        // Values outside 1.0 to 3.0 fail the spec's range check, so the exponent can never be
        // below 1.0.
        EXP_EXPONENT = b.comment("升级经验曲线指数，越大越难练").defineInRange("exp_exponent", 1.35, 1.0, 3.0);
        b.pop();

        b.comment("驯服设置").push("taming");
        // The lower bound of 0.0 lets the multiplier be set to zero.
        BASE_CHANCE_MULTIPLIER = b.comment("全局驯服成功率倍率").defineInRange("base_chance_multiplier", 1.0, 0.0, 100.0);
        // The minimum of 0.01 keeps the threshold from ever being zero.
        HP_THRESHOLD = b.comment("生物血量低于该比例才可缔结契约（体现“打服它”）").defineInRange("hp_threshold", 0.5, 0.01, 1.0);
        // This is defined inside the taming section, not under a section of its own, so its path
        // is taming.use_datapack_profiles.
        USE_DATAPACK_PROFILES = b.comment("是否启用数据包谱系（data/<命名空间>/dalrivel/profiles/*.json）。\n"
                        + "开启后，匹配到的 JSON 会覆盖启发式推导出的数值；\n"
                        + "未匹配到的生物仍然使用内置启发式，因此不会出现“开了就什么都驯不了”。")
                .define("use_datapack_profiles", true);
        b.pop();

        // The key comments describe each coefficient as a per-point gain. At the defaults, 100
        // points (the max_attribute default) times dex_crit 0.005 gives 0.5, which equals the
        // max_crit default. The same 100 points times dex_dodge 0.003 gives 0.3, which stays under
        // max_dodge 0.4.
        b.comment("五维效果系数").push("attributes");
        STR_DAMAGE = b.comment("每点力量增加的攻击伤害").defineInRange("str_damage", 0.5, 0.0, 100.0);
        END_HEALTH = b.comment("每点耐力增加的最大生命").defineInRange("end_health", 1.0, 0.0, 100.0);
        INT_RADIUS = b.comment("每点智力增加的索敌半径（格）").defineInRange("int_radius", 0.5, 0.0, 100.0);
        AGI_SPEED = b.comment("每点敏捷增加的移动速度百分比").defineInRange("agi_speed", 0.008, 0.0, 10.0);
        DEX_CRIT = b.comment("每点灵巧增加的暴击率").defineInRange("dex_crit", 0.005, 0.0, 10.0);
        DEX_DODGE = b.comment("每点灵巧增加的闪避率").defineInRange("dex_dodge", 0.003, 0.0, 10.0);
        MAX_CRIT = b.comment("暴击率上限").defineInRange("max_crit", 0.5, 0.0, 1.0);
        MAX_DODGE = b.comment("闪避率上限").defineInRange("max_dodge", 0.4, 0.0, 1.0);
        // The range starts at 1.0, so the configured multiplier cannot be below 1.0.
        CRIT_MULTIPLIER = b.comment("暴击伤害倍率").defineInRange("crit_multiplier", 1.5, 1.0, 10.0);
        b.pop();

        // Sections appear in definition order: general, growth, taming, attributes, debug, combat,
        // ai. This differs from the order in which the fields are declared.
        b.comment("调试").push("debug");
        DEBUG_TARGET_GUARD = b.comment("记录「拦截仆从把同阵营设为目标」的日志。\n"
                        + "排查某个模组的生物被驯服后仍攻击主人时打开它，\n"
                        + "确认拦截是否触发；平时保持关闭以免刷屏。")
                .define("debug_target_guard", false);
        b.pop();

        b.comment("战斗设置").push("combat");
        FRIENDLY_FIRE_GUARD = b.comment("友军伤害拦截（最后一道防线）。\n"
                        + "部分模组（如诡厄巫法的亚波伦）造成的伤害，其伤害源里没有任何实体信息，\n"
                        + "无法判断凶手是谁。开启后改为「空间归因」：\n"
                        + "主人受伤时，只要附近有自己的仆从，就判定为友军伤害并取消。\n"
                        + "摔落/溺水/冻结/雷击/火焰/虚空等明显自伤类型会自动排除，\n"
                        + "不会被免疫。若觉得误伤过多可以关闭。")
                .define("friendly_fire_guard", true);
        ADOPT_SUMMONS = b.comment("是否接管「仆从自己召唤出来的随从」。\n"
                        + "部分模组的生物会自行召唤随从（例如诡厄巫法的亚波伦）。\n\n"
                        + "false（默认）：不接管。这些随从仍由模组自己管理 ——\n"
                        + "    不会出现在仆从面板里，也不受指挥杖 / 模式指令控制，\n"
                        + "    战斗表现更贴近该模组原本的设计。\n\n"
                        + "true：自动把召唤物收编为你的仆从 ——\n"
                        + "    会出现在面板里，接受指挥杖与模式指令，行为与正常仆从一致，\n"
                        + "    且不计入你的仆从数量上限。\n\n"
                        + "注意：切换该选项不会影响已经收编的召唤物，\n"
                        + "它们会保持收编时的状态。")
                .define("adopt_summons", false);
        // The range of 1 to 64 means the pouch always holds at least one minion.
        POUCH_CAPACITY = b.comment("收容袋容量（可随身携带的仆从数量）。\n"
                        + "像精灵球一样把仆从收起来，需要时再放出来；\n"
                        + "收容中的仆从仍然计入「仆从数量上限」，不能靠收容绕过上限。")
                .defineInRange("pouch_capacity", 6, 1, 64);
        b.pop();

        b.comment("AI 行为").push("ai");
        // The defaults are 10 for following and 20 for teleporting. Both are measured from the
        // owner, and each has its own range.
        FOLLOW_START_DISTANCE = b.comment("超过该距离开始追赶主人").defineInRange("follow_start_distance", 10, 1, 128);
        TELEPORT_DISTANCE = b.comment("超过该距离直接瞬移到主人身边").defineInRange("teleport_distance", 20, 1, 256);
        // The interval is counted in ticks, so the default of 10 recomputes targets every ten
        // ticks.
        TARGET_INTERVAL = b.comment("索敌重算间隔（tick）").defineInRange("target_interval", 10, 1, 200);
        b.pop();

        // Every value must be defined before build is called. SPEC is assigned last, after the
        // final pop.
        SPEC = b.build();
    }

    /**
     * The private constructor blocks instantiation, so all access goes through the static fields.
     */
    private PactConfig() {}
}
