/*
 * Builds, for one viewer, a snapshot of faction state and turns it into an NBT compound. build
 * reads the shared MinionFactions singleton and the server's player list. It passes plain lists
 * and an optional invite sender to the constructor. serialize then writes those values under fixed
 * keys. The object holds no other state, so the snapshot reflects faction data only at the moment
 * build runs.
 */
package com.dalrivel.faction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * S→C：当前玩家视角下的在线玩家列表 + 本人阵营成员 + 收到的邀请。
 * <p>online 中每条是 {@code {id, name, same}}，same 表示该玩家是否与当前玩家同阵营。
 */
public final class FactionSyncPayload {

    /**
     * One other online player as the viewer sees them; sameFaction comes from
     * MinionFactions.sameFaction, so a shared FTB team also makes it true.
     */
    public record OnlineEntry(UUID id, String name, boolean sameFaction) {}

    private final List<OnlineEntry> online;
    private final List<String> factionMemberNames;
    private final boolean inFaction;
    /**
     * build sets this together with pendingFromName: when an invite exists both are non-null,
     * otherwise both are null.
     */
    @Nullable
    private final UUID pendingFrom;
    @Nullable
    private final String pendingFromName;

    public FactionSyncPayload(List<OnlineEntry> online, List<String> factionMemberNames, boolean inFaction,
                              @Nullable UUID pendingFrom, @Nullable String pendingFromName) {
        this.online = online;
        this.factionMemberNames = factionMemberNames;
        this.inFaction = inFaction;
        this.pendingFrom = pendingFrom;
        this.pendingFromName = pendingFromName;
    }

    public List<OnlineEntry> online() {
        return online;
    }

    public List<String> factionMemberNames() {
        return factionMemberNames;
    }

    public boolean inFaction() {
        return inFaction;
    }

    @Nullable
    public UUID pendingFrom() {
        return pendingFrom;
    }

    @Nullable
    public String pendingFromName() {
        return pendingFromName;
    }

    /**
     * Writes "online" as a list of id/name/same compounds, "members" as a list of strings and
     * "in_faction" every time, but "pending" and "pending_name" only when an invite exists, so a
     * reader must treat a missing "pending" key as no invite; a null sender name is written as an
     * empty string.
     */
    public CompoundTag serialize() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (OnlineEntry e : online) {
            CompoundTag t = new CompoundTag();
            t.m_128365_("id", NbtUtils.m_129226_(e.id()));
            t.m_128359_("name", e.name());
            t.m_128379_("same", e.sameFaction());
            list.add(t);
        }
        root.m_128365_("online", list);
        ListTag members = new ListTag();
        for (String n : factionMemberNames) members.add(StringTag.m_129297_(n));
        root.m_128365_("members", members);
        root.m_128379_("in_faction", inFaction);
        if (pendingFrom != null) {
            root.m_128365_("pending", NbtUtils.m_129226_(pendingFrom));
            root.m_128359_("pending_name", pendingFromName == null ? "" : pendingFromName);
        }
        return root;
    }

    /** 为某玩家构造快照：全部其他在线玩家、本人阵营的其他成员名、当前有效邀请。 */
    public static FactionSyncPayload build(MinecraftServer server, ServerPlayer viewer) {
        MinionFactions data = MinionFactions.get();
        UUID self = viewer.m_20148_();
        MinionFactions.Faction mine = data.factionOf(self);

        // 在线列表（排除自己）：标记每个人与 viewer 是否同阵营
        List<OnlineEntry> online = new ArrayList<>();
        // Walks the server's player list and skips the viewer by UUID, so the viewer never appears
        // in its own list.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_20148_().equals(self)) continue;
            online.add(new OnlineEntry(p.m_20148_(), p.m_5446_().getString(), data.sameFaction(self, p.m_20148_())));
        }

        // 阵营成员名（离线成员用 UUID 前 8 位代替）
        List<String> memberNames = new ArrayList<>();
        // A viewer with no faction gets an empty member list and inFaction becomes false.
        if (mine != null) {
            for (UUID id : mine.members()) {
                if (id.equals(self)) continue;
                ServerPlayer p = server.m_6846_().m_11259_(id);
                // An online member shows its display name; an offline one falls back to the first
                // eight characters of its UUID string, i.e. the hex group before the first hyphen.
                memberNames.add(p != null ? p.m_5446_().getString() : id.toString().substring(0, 8));
            }
        }

        // The time comes from the viewer's level, the same clock invite uses for expiresAt;
        // pendingInvite deletes an expired invite as a side effect, so building a snapshot can
        // change MinionFactions state.
        long now = viewer.m_9236_().m_46467_();
        var invite = data.pendingInvite(self, now);
        UUID from = invite == null ? null : invite.from();
        String fromName = null;
        if (from != null) {
            ServerPlayer p = server.m_6846_().m_11259_(from);
            fromName = p != null ? p.m_5446_().getString() : from.toString().substring(0, 8);
        }

        return new FactionSyncPayload(
                online,
                memberNames,
                mine != null,
                from,
                fromName
        );
    }
}
