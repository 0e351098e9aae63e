package com.dalrivel.client;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side mirror of the config values synced from the server.
 *
 * GUI code reads it (via {@link #getDouble} / {@link #getInt}) so displayed values
 * match the server, falling back to the caller's default when a value is missing.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientConfigCache {

    /**
     * null means no sync has arrived yet; has() then reports false, so every getter returns the
     * caller's default.
     */
    private static CompoundTag synced = null;

    public static void apply(CompoundTag config) {
        // A null payload still counts as a sync and installs an empty tag, so the cache leaves the
        // unsynced state either way.
        synced = (config != null) ? config : new CompoundTag();
    }

    public static void clear() {
        synced = null;
    }

    /** Is {@code key} present in the synced values? (false before any sync arrives). */
    public static boolean has(String key) {
        return synced != null && synced.m_128441_(key);
    }

    /** Synced int value, or {@code dflt} when the key is not present. */
    public static int getInt(String key, int dflt) {
        return has(key) ? synced.m_128451_(key) : dflt;
    }

    /** Synced double value, or {@code dflt} when the key is not present. */
    public static double getDouble(String key, double dflt) {
        return has(key) ? synced.m_128459_(key) : dflt;
    }

    private ClientConfigCache() {}
}
