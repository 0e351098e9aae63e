/*
 * Holds the latest faction snapshot from the server in static fields that client screens read
 * through the getters. apply rebuilds the online-player list and the member-name list into new
 * lists before assigning them, then copies the faction flag and the optional pending-invite
 * sender; clear restores the empty defaults. Because the fields are reassigned rather than edited
 * in place, a list a caller got earlier keeps its old contents after the next apply.
 */
package com.dalrivel.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side mirror of the faction snapshot pushed by the server, so client
 * screens can read faction data without touching server-side classes.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientFactionCache {

    /** A player currently online, and whether they share the local player's faction. */
    public record Online(UUID id, String name, boolean sameFaction) {}

    /**
     * Starting as the immutable empty list means the getters never return null, even before any
     * snapshot arrives.
     */
    private static List<Online> online = Collections.emptyList();
    private static List<String> members = Collections.emptyList();
    private static boolean inFaction = false;
    @Nullable private static UUID pendingFrom = null;
    @Nullable private static String pendingFromName = null;

    /** Replaces the whole cache from a decoded sync packet. */
    public static void apply(CompoundTag tag) {
        // Entries are collected in a local list and assigned only after the loop, so the old list
        // is never seen half-filled.
        List<Online> o = new ArrayList<>();
        if (tag.m_128441_("online")) {
            ListTag list = tag.m_128437_("online", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.m_128728_(i);
                // Each element carries the player's id under "id", a display name under "name" and
                // the same-faction flag under "same".
                o.add(new Online(NbtUtils.m_129233_(e.m_128423_("id")), e.m_128461_("name"), e.m_128471_("same")));
            }
        }
        online = o;

        List<String> m = new ArrayList<>();
        if (tag.m_128441_("members")) {
            ListTag list = tag.m_128437_("members", 8);
            for (int i = 0; i < list.size(); i++) m.add(list.m_128778_(i));
        }
        members = m;

        inFaction = tag.m_128471_("in_faction");
        // The pending sender becomes null whenever the snapshot lacks "pending", so an invite from
        // an earlier snapshot does not survive a new apply.
        pendingFrom = tag.m_128441_("pending") ? NbtUtils.m_129233_(tag.m_128423_("pending")) : null;
        // The name is read separately from the id, so either can be null while the other is set.
        pendingFromName = tag.m_128441_("pending_name") ? tag.m_128461_("pending_name") : null;
    }

    /** Resets everything to the empty state. */
    public static void clear() {
        online = Collections.emptyList();
        members = Collections.emptyList();
        inFaction = false;
        pendingFrom = null;
        pendingFromName = null;
    }

    /**
     * Returns the current list itself; after clear it is the shared immutable empty list, so
     * callers should not try to modify it.
     */
    public static List<Online> online() { return online; }

    public static List<String> members() { return members; }

    public static boolean inFaction() { return inFaction; }

    @Nullable public static UUID pendingFrom() { return pendingFrom; }

    @Nullable public static String pendingFromName() { return pendingFromName; }

    private ClientFactionCache() {}
}
