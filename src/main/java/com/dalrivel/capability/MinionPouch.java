package com.dalrivel.capability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Per-player storage of dismissed minions, persisted as NBT.
 *
 * Each stored minion keeps:
 *  - its entity-type id (so we know what to re-spawn)
 *  - the serialized entity NBT
 *  - the dalrivel data NBT
 *  - a display name for UI purposes
 */
public class MinionPouch implements INBTSerializable<CompoundTag> {

    /** Serialized layout version. */
    public static final int DATA_VERSION = 2;
    /** A single minion in the pouch. */
    public record StoredMinion(UUID id,
                               String typeId,
                               CompoundTag entityNbt,
                               CompoundTag dataNbt,
                               String displayName) {

        /**
         * A null id is replaced, so every stored entry has a non-null id.
         */
        public StoredMinion {
            if (id == null) id = UUID.randomUUID();
        }

        /** Convenience constructor that assigns a fresh id. */
        public StoredMinion(String typeId, CompoundTag entityNbt, CompoundTag dataNbt, String displayName) {
            this(UUID.randomUUID(), typeId, entityNbt, dataNbt, displayName);
        }

        /**
         * A null or blank display name falls back to the type id.
         */
        public String name() {
            return displayName == null || displayName.isBlank() ? typeId : displayName;
        }
    }

    private final List<StoredMinion> stored = new ArrayList<>();

    /**
     * Read-only view of the live list; it reflects later stores and removals.
     */
    public List<StoredMinion> all() { return Collections.unmodifiableList(stored); }

    public int size() { return stored.size(); }

    public boolean isEmpty() { return stored.isEmpty(); }

    public void store(StoredMinion minion) {
        // Null is ignored; duplicates are not checked here.
        if (minion == null) return;
        stored.add(minion);
    }

    /** Returns the stored minion with this id (without removing it), or null. */
    public StoredMinion byId(UUID id) {
        if (id == null) return null;
        for (StoredMinion s : stored) {
            if (id.equals(s.id())) return s;
        }
        return null;
    }

    /** Removes and returns the stored minion with this id, or null if absent. */
    public StoredMinion takeById(UUID id) {
        if (id == null) return null;
        for (int i = 0; i < stored.size(); i++) {
            // Removes only the first entry with this id.
            if (id.equals(stored.get(i).id())) return stored.remove(i);
        }
        return null;
    }

    /**
     * In-place replacement of a pouch-stored minion's MinionData payload, preserving its position
     * in the list and its entity snapshot.
     *
     * <p>If id is unknown or dataNbt is null, returns false and leaves the pouch untouched.</p>
     */
    public boolean replaceData(UUID id, CompoundTag dataNbt) {
        if (id == null || dataNbt == null) return false;
        for (int i = 0; i < stored.size(); i++) {
            StoredMinion old = stored.get(i);
            if (id.equals(old.id())) {
                // Records are immutable, so a new record replaces the old one at the same index,
                // keeping its id and entity snapshot.
                stored.set(i, new StoredMinion(old.id(), old.typeId(), old.entityNbt(),
                        dataNbt, old.displayName()));
                return true;
            }
        }
        return false;
    }

    /**
     * 按 owner + tameTick + 实体类型去重，没有 tameTick 的条目不参与。
     * 保留先出现的一份。
     * @return 被去重掉的条目数
     */
    public int dedupeByTameTick() {
        Set<String> seen = new HashSet<>();
        int removed = 0;
        for (Iterator<StoredMinion> it = stored.iterator(); it.hasNext(); ) {
            StoredMinion s = it.next();
            CompoundTag d = s.dataNbt();
            // Entries without tameTick are never treated as duplicates.
            if (d == null || !d.m_128441_("tameTick")) {
                continue;
            }
            // A missing owner becomes "?", so ownerless entries with the same tick and type
            // collide with each other.
            String owner = d.m_128441_("owner") ? NbtUtils.m_129233_(d.m_128423_("owner")).toString() : "?";
            // Example key: "<owner uuid>|1200|minecraft:zombie".
            String key = owner + "|" + d.m_128454_("tameTick") + "|" + s.typeId();
            // Set.add returns false for a repeat key, so the first occurrence stays and later ones
            // are removed.
            if (!seen.add(key)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    // --- NBT serialization ---

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("dataVersion", DATA_VERSION);
        ListTag list = new ListTag();
        for (StoredMinion s : stored) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("id", NbtUtils.m_129226_(s.id()));
            entry.m_128359_("type", s.typeId());
            entry.m_128365_("entity", s.entityNbt());
            entry.m_128365_("data", s.dataNbt());
            // Writes name(), so a blank display name is saved as the type id.
            entry.m_128359_("name", s.name());
            list.add(entry);
        }
        tag.m_128365_("minions", list);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag root) {
        stored.clear();
        if (root == null || !root.m_128441_("minions")) return;
        ListTag list = root.m_128437_("minions", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            String typeId = entry.m_128461_("type");
            CompoundTag entityNbt = entry.m_128469_("entity");
            CompoundTag dataNbt = entry.m_128469_("data");
            String name = entry.m_128461_("name");
            // Entries without a type cannot be respawned, so they are dropped.
            if (typeId == null || typeId.isBlank()) continue;
            // Entries without an id get a fresh one.
            UUID id = entry.m_128441_("id")
                    ? NbtUtils.m_129233_(entry.m_128423_("id"))
                    : UUID.randomUUID();
            stored.add(new StoredMinion(id, typeId, entityNbt, dataNbt, name));
        }
        // Duplicates are removed on every load.
        dedupeByTameTick();
    }

}
