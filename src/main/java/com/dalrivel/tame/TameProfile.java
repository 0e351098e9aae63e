package com.dalrivel.tame;

import java.util.Locale;
import java.util.Set;

/**
 * Правила приручения конкретного создания.
 *
 * @param tier         ступень редкости
 * @param baseChance   базовый шанс приручения
 * @param hpThreshold  порог доли здоровья
 * @param baseStr      базовая сила
 * @param baseEnd      базовая выносливость
 * @param baseInt      базовый интеллект
 * @param baseAgi      базовая ловкость
 * @param baseDex      базовая меткость
 * @param growthStr    прирост силы
 * @param growthEnd    прирост выносливости
 * @param growthInt    прирост интеллекта
 * @param growthAgi    прирост ловкости
 * @param growthDex    прирост меткости
 * @param attackStyle  тип атаки
 * @param abilities    способности
 */
public record TameProfile(
        Tier tier,
        float baseChance,
        float hpThreshold,
        int baseStr,
        int baseEnd,
        int baseInt,
        int baseAgi,
        int baseDex,
        double growthStr,
        double growthEnd,
        double growthInt,
        double growthAgi,
        double growthDex,
        AttackStyle attackStyle,
        Set<String> abilities) {

    /** Ступень редкости существа — задаёт множители шанса/выносливости/опыта. */
    public enum Tier {
        /**
         * The arguments are, in order: chance factor, stamina bonus, loyalty bonus and exp weight.
         * Exp weight doubles with each tier: 1, 2, 4, 8.
         */
        COMMON(1.0f, 0.00f, 0, 1),
        /**
         * A base chance of 0.5 becomes 0.5 × 0.6 = 0.3 at this tier, and a stamina bonus of 0.25
         * means +25%.
         */
        RARE  (0.6f, 0.25f, 5, 2),
        ELITE (0.35f, 0.50f, 10, 4),
        BOSS  (0.10f, 1.00f, 20, 8);

        private final float chanceFactor;
        private final float staminaBonus;
        private final int loyaltyBonus;
        private final int expWeight;

        Tier(float chanceFactor, float staminaBonus, int loyaltyBonus, int expWeight) {
            this.chanceFactor = chanceFactor;
            this.staminaBonus = staminaBonus;
            this.loyaltyBonus = loyaltyBonus;
            this.expWeight = expWeight;
        }

        /** Множитель шанса приручения. */
        public float chanceFactor() { return chanceFactor; }
        /** Бонус к базовому запасу выносливости в долях. */
        public float staminaBonus() { return staminaBonus; }
        /** Бонус к стартовой верности. */
        public int loyaltyBonus() { return loyaltyBonus; }
        /** Вес опыта. */
        public int expWeight() { return expWeight; }
    }

    /** Тип атаки миньона. */
    public enum AttackStyle {
        /**
         * Constant names serve as the parse keys for byName and as the suffix of translation keys,
         * so renaming one changes both.
         */
        MELEE, RANGED, EXPLODE, SUPPORT, PASSIVE;

        /** Разбор по имени без учёта регистра; по умолчанию MELEE. */
        public static AttackStyle byName(String name) {
            // Unknown names and null fall through to MELEE rather than throwing.
            for (AttackStyle style : values()) {
                if (style.name().equalsIgnoreCase(name)) return style;
            }
            return MELEE;
        }

        /** Ключ перевода названия стиля. */
        public String translationKey() {
            // Locale.ROOT keeps the key the same under any default locale, for example RANGED
            // becomes "dalrivel.style.ranged".
            return "dalrivel.style." + name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Abilities are stored as plain strings in the abilities set, so checks must use these exact
     * lowercase values.
     */
    public static final String ABILITY_UNDEAD = "undead";
    public static final String ABILITY_SUNSCREEN = "sunscreen";
    public static final String ABILITY_FALL_IMMUNE = "fall_immune";
    public static final String ABILITY_FLYING = "flying";
    public static final String ABILITY_AQUATIC = "aquatic";
    public static final String ABILITY_RIDABLE = "ridable";
}
