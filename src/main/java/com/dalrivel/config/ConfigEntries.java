package com.dalrivel.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The entries of {@link PactConfig}, grouped in the file's sections and in the file's order.
 *
 * <p>Built once, so every screen and {@link ConfigApplier} share the same entries and their
 * edits. A value added to PactConfig must be listed here as well to appear on the screens.</p>
 */
public final class ConfigEntries {

    /** One section of the config file with its title key ("dalrivel.config.category.general"). */
    public record Category(String titleKey, List<ConfigEntry> entries) {}

    private static final List<Category> CATEGORIES = List.of(
            category("general",
                    range(PactConfig.MAX_MINIONS, 1, 1000),
                    range(PactConfig.EQUIPMENT_SLOTS, 6, 64),
                    entry(PactConfig.ALLOW_BOSS_TAMING),
                    entry(PactConfig.DISABLE_GOAL_INJECTION),
                    entry(PactConfig.MINION_LOOT_TO_OWNER),
                    entry(PactConfig.ENTITY_BLACKLIST),
                    entry(PactConfig.USE_WHITELIST),
                    entry(PactConfig.ENTITY_WHITELIST),
                    entry(PactConfig.ALLOW_UNSAFE_TRAITS)),
            category("growth",
                    range(PactConfig.MAX_LEVEL, 1, 10000),
                    range(PactConfig.MAX_ATTRIBUTE, 1, 10000),
                    range(PactConfig.EXP_EXPONENT, 1.0, 3.0)),
            category("taming",
                    range(PactConfig.BASE_CHANCE_MULTIPLIER, 0.0, 100.0),
                    range(PactConfig.HP_THRESHOLD, 0.01, 1.0),
                    entry(PactConfig.USE_DATAPACK_PROFILES)),
            category("attributes",
                    range(PactConfig.STR_DAMAGE, 0.0, 100.0),
                    range(PactConfig.END_HEALTH, 0.0, 100.0),
                    range(PactConfig.INT_RADIUS, 0.0, 100.0),
                    range(PactConfig.AGI_SPEED, 0.0, 10.0),
                    range(PactConfig.DEX_CRIT, 0.0, 10.0),
                    range(PactConfig.DEX_DODGE, 0.0, 10.0),
                    range(PactConfig.MAX_CRIT, 0.0, 1.0),
                    range(PactConfig.MAX_DODGE, 0.0, 1.0),
                    range(PactConfig.CRIT_MULTIPLIER, 1.0, 10.0)),
            category("debug",
                    entry(PactConfig.DEBUG_TARGET_GUARD)),
            category("combat",
                    entry(PactConfig.FRIENDLY_FIRE_GUARD),
                    entry(PactConfig.ADOPT_SUMMONS),
                    range(PactConfig.POUCH_CAPACITY, 1, 64)),
            category("ai",
                    range(PactConfig.FOLLOW_START_DISTANCE, 1, 128),
                    range(PactConfig.TELEPORT_DISTANCE, 1, 256),
                    range(PactConfig.TARGET_INTERVAL, 1, 200)));

    private static final List<ConfigEntry> ALL = flatten();

    public static List<Category> categories() { return CATEGORIES; }

    /** Every entry of every category, in category order. */
    public static List<ConfigEntry> all() { return ALL; }

    private static Category category(String section, ConfigEntry... entries) {
        return new Category("dalrivel.config.category." + section, List.of(entries));
    }

    private static ConfigEntry entry(ForgeConfigSpec.ConfigValue<?> value) {
        return new ConfigEntry(value, 0, 0);
    }

    /** A numeric entry; min and max repeat PactConfig's defineInRange, keep both in step. */
    private static ConfigEntry range(ForgeConfigSpec.ConfigValue<?> value, double min, double max) {
        return new ConfigEntry(value, min, max);
    }

    private static List<ConfigEntry> flatten() {
        List<ConfigEntry> out = new ArrayList<>();
        for (Category c : CATEGORIES) out.addAll(c.entries());
        return List.copyOf(out);
    }

    private ConfigEntries() {}
}
