package com.dalrivel.client;

import com.dalrivel.capability.MinionMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side cache of minion metadata keyed by entity id, plus the player's
 * synced minion roster.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientMinionCache {

    /**
     * Keyed by client entity id. update() keeps only data with a true "tamed" flag, but
     * updateRoster() also writes here without that check.
     */
    private static final Map<Integer, CompoundTag> CACHE = new HashMap<>();
    /** Replaced wholesale by each roster update. */
    private static final List<RosterEntry> ROSTER = new ArrayList<>();
    /** Reused filtered view for the GUI list (no per-frame allocation). */
    private static final List<RosterEntry> VISIBLE = new ArrayList<>();
    /** Bumps on every roster replace or clear, so callers can detect a fresh roster. */
    private static int rosterVersion = 0;
    /** How many adopted summons are in the synced roster. */
    private static int hiddenSummons = 0;

    public static void update(int entityId, CompoundTag data) {
        // Null or untamed data removes the entry, so an entity that stops being tamed leaves the
        // cache and drops out of the HUD.
        if (data == null || !data.m_128471_("tamed")) {
            CACHE.remove(entityId);
        } else {
            CACHE.put(entityId, data);
        }
    }

    public static boolean has(int entityId) {
        return CACHE.containsKey(entityId);
    }

    @Nullable
    public static CompoundTag get(int entityId) {
        return CACHE.get(entityId);
    }

    public static void clear() {
        CACHE.clear();
        ROSTER.clear();
        VISIBLE.clear();
        hiddenSummons = 0;
        // This is bumped on clear too, so a screen holding an old version rebuilds after
        // disconnect even though the roster is now empty.
        rosterVersion++;
    }

    /** Replace this player's roster with the latest full list from the server. */
    public static void updateRoster(ListTag list) {
        ROSTER.clear();
        // The count is reset together with the list, so it always describes the current roster.
        hiddenSummons = 0;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            int id = t.m_128451_("entityId");
            CompoundTag data = t.m_128469_("data");
            boolean stored = t.m_128471_("stored");
            // -1 marks an entry with no pouch index.
            int pouchIndex = t.m_128441_("pouchIndex") ? t.m_128451_("pouchIndex") : -1;
            UUID pouchId = t.m_128441_("pouchId") ? NbtUtils.m_129233_(t.m_128423_("pouchId")) : null;
            RosterEntry entry = new RosterEntry(id, t.m_128461_("name"), t.m_128461_("type"), stored, pouchIndex, pouchId, data);
            ROSTER.add(entry);
            // This refreshes get() for listed minions before any per-entity update arrives. Unlike
            // update(), it stores data without the tamed check and never removes entries.
            if (data != null) CACHE.put(id, data);  // fresh per-entity data for get() consumers
            if (entry.adoptedSummon()) hiddenSummons++;
        }
        rosterVersion++;
    }

    public static int rosterVersion() { return rosterVersion; }

    /** The player's full synced minion list. See {@link #visible} for what the GUI
     *  should render. */
    public static List<RosterEntry> roster() { return ROSTER; }

    /**
     * The GUI's view of the roster: adopted summons are left out unless
     * {@code showSummons} is set, order is kept. The returned list is REUSED —
     * callers must not hold a reference to it.
     */
    public static List<RosterEntry> visible(boolean showSummons) {
        // Each call empties the shared list, so a result from an earlier call changes as well.
        VISIBLE.clear();
        for (int i = 0; i < ROSTER.size(); i++) {
            RosterEntry e = ROSTER.get(i);
            if (showSummons || !e.adoptedSummon()) VISIBLE.add(e);
        }
        return VISIBLE;
    }

    /** Number of adopted summons in the synced roster. */
    public static int hiddenSummonCount() { return hiddenSummons; }

    /** The player's own cached minions among rendered entities, nearest first. */
    public static List<Mob> listOwnMinions() {
        ArrayList<Mob> out = new ArrayList<>();
        Minecraft mc = Minecraft.m_91087_();
        // Returns an empty list when no player or level is loaded.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return out;
        UUID owner = mc.f_91074_.m_20148_();
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!(e instanceof Mob m)) continue;
            CompoundTag d = CACHE.get(m.m_19879_());
            if (d == null) continue;
            if (isOwnedBy(d, owner)) out.add(m);
        }
        out.sort(Comparator.comparingDouble(mob ->
                mob.m_20280_(mc.f_91074_)));
        return out;
    }

    /**
     * This does not check the tamed flag, unlike MinionHudOverlay.ownedBy, so untamed data stored
     * by updateRoster() can still match here.
     */
    private static boolean isOwnedBy(CompoundTag data, UUID owner) {
        if (!data.m_128441_("owner")) return false;
        // Any exception while reading the owner counts as not owned, so one bad entry cannot break
        // the whole scan.
        try {
            return data.m_128342_("owner").equals(owner);
        } catch (Throwable t) {
            return false;
        }
    }

    public static MinionMode modeOf(CompoundTag data) {
        // Null data or an unknown mode name falls back to FOLLOW, the same default the HUD uses.
        if (data == null) return MinionMode.FOLLOW;
        return MinionMode.byName(data.m_128461_("mode"), MinionMode.FOLLOW);
    }

    private ClientMinionCache() {}

    /** One minion in the player's synced roster. */
    public record RosterEntry(int entityId, String name, String type, boolean stored,
                              int pouchIndex, @Nullable UUID pouchId,
                              CompoundTag data) {
        /** True when the synced data carries the {@code adoptedSummon} flag. */
        public boolean adoptedSummon() {
            // Null data counts as not a summon, so such entries always appear in visible().
            return data != null && data.m_128471_("adoptedSummon");
        }

        /** Live entity if it's loaded client-side, else null. */
        @Nullable
        public Mob entity() {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return null;
            Entity e = mc.f_91073_.m_6815_(entityId);
            return e instanceof Mob m ? m : null;
        }

        /** Pouch id, or null when the entry has none. */
        @Nullable
        public UUID pouchId() { return pouchId; }
    }
}
