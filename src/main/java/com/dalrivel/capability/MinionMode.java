/*
 * Lists the behavior modes a player can pick; next() cycles through them, and byName() parses
 * saved names case-insensitively with a fallback.
 */
package com.dalrivel.capability;

import java.util.Locale;

/**
 * Player-selected behavior mode.
 */
public enum MinionMode {
    FOLLOW,      // default
    STAY,
    GUARD,
    AGGRESSIVE,
    PASSIVE;

    public MinionMode next() {
        MinionMode[] all = values();
        // Wraps around at the end, e.g. PASSIVE (ordinal 4) goes to FOLLOW.
        return all[(ordinal() + 1) % all.length];
    }

    /** Translation key with the modid prefix. */
    public String translationKey() {
        return "dalrivel.mode." + name().toLowerCase(Locale.ROOT);
    }

    public static MinionMode byName(String name, MinionMode fallback) {
        for (MinionMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) return mode;
        }
        return fallback;
    }
}
