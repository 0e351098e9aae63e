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
                    entry(PactConfig.MAX_MINIONS),
                    entry(PactConfig.EQUIPMENT_SLOTS),
                    entry(PactConfig.ALLOW_BOSS_TAMING),
                    entry(PactConfig.DISABLE_GOAL_INJECTION),
                    entry(PactConfig.MINION_LOOT_TO_OWNER),
                    entry(PactConfig.ENTITY_BLACKLIST),
                    entry(PactConfig.USE_WHITELIST),
                    entry(PactConfig.ENTITY_WHITELIST),
                    entry(PactConfig.ALLOW_UNSAFE_TRAITS)),
            category("growth",
                    entry(PactConfig.MAX_LEVEL),
                    entry(PactConfig.MAX_ATTRIBUTE),
                    entry(PactConfig.EXP_EXPONENT)),
            category("taming",
                    entry(PactConfig.BASE_CHANCE_MULTIPLIER),
                    entry(PactConfig.HP_THRESHOLD),
                    entry(PactConfig.USE_DATAPACK_PROFILES)),
            category("attributes",
                    entry(PactConfig.STR_DAMAGE),
                    entry(PactConfig.END_HEALTH),
                    entry(PactConfig.INT_RADIUS),
                    entry(PactConfig.AGI_SPEED),
                    entry(PactConfig.DEX_CRIT),
                    entry(PactConfig.DEX_DODGE),
                    entry(PactConfig.MAX_CRIT),
                    entry(PactConfig.MAX_DODGE),
                    entry(PactConfig.CRIT_MULTIPLIER)),
            category("debug",
                    entry(PactConfig.DEBUG_TARGET_GUARD)),
            category("combat",
                    entry(PactConfig.FRIENDLY_FIRE_GUARD),
                    entry(PactConfig.ADOPT_SUMMONS),
                    entry(PactConfig.POUCH_CAPACITY)),
            category("ai",
                    entry(PactConfig.FOLLOW_START_DISTANCE),
                    entry(PactConfig.TELEPORT_DISTANCE),
                    entry(PactConfig.TARGET_INTERVAL)));

    private static final List<ConfigEntry> ALL = flatten();

    public static List<Category> categories() { return CATEGORIES; }

    /** Every entry of every category, in category order. */
    public static List<ConfigEntry> all() { return ALL; }

    private static Category category(String section, ConfigEntry... entries) {
        return new Category("dalrivel.config.category." + section, List.of(entries));
    }

    private static ConfigEntry entry(ForgeConfigSpec.ConfigValue<?> value) {
        return new ConfigEntry(value);
    }

    private static List<ConfigEntry> flatten() {
        List<ConfigEntry> out = new ArrayList<>();
        for (Category c : CATEGORIES) out.addAll(c.entries());
        return List.copyOf(out);
    }

    private ConfigEntries() {}
}
