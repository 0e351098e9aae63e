package com.dalrivel.client.panel;

import com.dalrivel.client.ClientMinionCache;
import com.dalrivel.minion.MinionEquipment;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

/**
 * Normalized client-side representation of one minion, regardless of whether
 * it's currently loaded as an entity or stored in a pouch.
 *
 * For loaded minions the backing {@link Mob} is resolved live from the client
 * level on each call (via {@link #entity()}) rather than cached, so no stale
 * reference is held.
 *
 * For stored minions no Mob exists, and {@link #data()} holds the
 * {@code MinionData}-shaped CompoundTag.
 */
public final class PanelEntry {

    private final int entityId;       // negative => no live Mob
    private final int pouchIndex;
    private final @Nullable UUID pouchId;
    private final boolean stored;

    private final String name;
    private final String typeId;
    /**
     * Not final: setData swaps the tag, and later data() and equipment() calls read the new one.
     */
    private CompoundTag data;          // MinionData shape — replaced via setData

    private PanelEntry(int entityId, int pouchIndex, @Nullable UUID pouchId,
                       boolean stored, String name, String typeId, CompoundTag data) {
        this.entityId = entityId;
        this.pouchIndex = pouchIndex;
        this.pouchId = pouchId;
        this.stored = stored;
        this.name = name;
        this.typeId = typeId;
        this.data = data;
    }

    /** Builds an entry from the roster record (covers both loaded and stored). */
    public static PanelEntry fromRoster(ClientMinionCache.RosterEntry r) {
        return new PanelEntry(r.entityId(), r.pouchIndex(), r.pouchId(), r.stored(),
                r.name(), r.type(), r.data());
    }

    public int entityId()                 { return entityId; }
    public @Nullable UUID pouchId()       { return pouchId; }
    public int pouchIndex()               { return pouchIndex; }
    public boolean stored()               { return stored; }
    /** Falls back to the type id when no name is set. */
    public String name()                  { return (name == null || name.isBlank()) ? typeId : name; }
    public String typeId()                { return typeId; }

    /** Full MinionData-shaped CompoundTag. */
    public CompoundTag data()             { return data; }

    /** Equipment deserialized from the tag. */
    public MinionEquipment equipment() {
        // Returns a new object on every call, default-constructed when data is null or has no
        // "equipment" key. Changes to it are not written back into data.
        MinionEquipment eq = new MinionEquipment();
        if (data != null && data.m_128441_("equipment")) {
            // The cast throws ClassCastException if the value under "equipment" is not a
            // CompoundTag.
            eq.load((CompoundTag) data.m_128423_("equipment"));
        }
        return eq;
    }

    /** Replaces the backing tag in place; null is ignored. */
    public void setData(CompoundTag newData) {
        // A null argument keeps the current tag, so the field only changes to a non-null value. It
        // can still be null if the constructor was given null.
        if (newData != null) this.data = newData;
    }

    /**
     * Resolves the live client-side entity for this minion, looked up fresh
     * each call. Returns {@code null} for stored minions or if the entity
     * hasn't spawned client-side yet.
     */
    public @Nullable Mob entity() {
        // Stored is checked first, so a stored entry returns null even when it carries a
        // non-negative id.
        if (stored || entityId < 0) return null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return null;
        Entity e = mc.f_91073_.m_6815_(entityId);
        // An id that is missing, or that points to something other than a Mob, also gives null.
        return e instanceof Mob mob ? mob : null;
    }

    /** Display name for lists/headers: plain name, or prefixed with a stored marker. */
    public Component displayName() {
        // For stored entries, name() is passed as the argument of the prefix translation key.
        return stored
                ? Component.m_237110_("dalrivel.panel.stored_prefix", name())
                : Component.m_237113_(name());
    }
}
