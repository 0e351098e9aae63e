/*
 * Keeps player alliances as a faction table plus a player-to-faction index that must stay in step,
 * with pending invites held only in memory. invite records an offer, pendingInvite reads it, and
 * accept or decline consume it. addMember and removeMember keep both maps consistent and drop a
 * faction once it is empty. One shared instance is reached through get(); loadFrom replaces it
 * with the instance owned by the overworld's SavedData, and FactionSavedData writes it back as an
 * NBT "factions" list. Static helpers combine same-player, FTB team and faction checks to decide
 * whether two owners are on one side.
 */
package com.dalrivel.faction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * 阵营（私人联盟）数据：服务端持久化。
 * <p>
 * 规则：
 * <ul>
 *   <li>阵营邀请：向任意在线玩家发出，60 秒内接受；接受后两人同阵营。</li>
 *   <li>之后可邀请下家加入：邀请发给对方，对方接受后才加入（不是强制）。</li>
 *   <li>任何成员可退出阵营；成员全部退出后阵营移除。</li>
 * </ul>
 * <p>
 * 实例通过 {@link #get()} 取得，静态判定方法都走单例。
 */
public final class MinionFactions {

    private static final String DATA_NAME = "dalrivel_factions";
    /**
     * An invite stays valid for this many ticks after it is issued: 20 × 60 = 1200.
     */
    private static final int INVITE_TTL = 20 * 60; // 60s（按 tick 计）

    /** 单例：由 {@link #loadFrom(MinecraftServer)} 填充。 */
    private static MinionFactions INSTANCE;

    /** 阵营 id → 阵营。 */
    private final Map<UUID, Faction> factions = new LinkedHashMap<>();
    /** 玩家 → 阵营 id。 */
    private final Map<UUID, UUID> memberOf = new HashMap<>();
    /** 待处理邀请：被邀请者 → 邀请（瞬时，不入盘）。 */
    private final transient Map<UUID, Invite> invites = new HashMap<>();

    public record Invite(UUID from, long expiresAt) {
        /**
         * Strict comparison: an invite issued at 1000 has expiresAt 2200, is still valid at 2200
         * and counts as expired at 2201.
         */
        public boolean expired(long now) {
            return now > expiresAt;
        }
    }

    public static final class Faction {
        private final UUID id;
        private final List<UUID> members = new ArrayList<>();
        private final long createdAt;

        Faction(UUID id, long createdAt) {
            this.id = id;
            this.createdAt = createdAt;
        }

        public UUID id() {
            return id;
        }

        public List<UUID> members() {
            return members;
        }

        public long createdAt() {
            return createdAt;
        }
    }

    // =============== 持久化（供 FactionSavedData 调用） ===============

    public CompoundTag save() {
        // Writes each faction as a compound with id, created and members; memberOf is not written
        // because load rebuilds it from the member lists.
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Faction f : factions.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128365_("id", NbtUtils.m_129226_(f.id()));
            t.m_128356_("created", f.createdAt());
            ListTag ms = new ListTag();
            for (UUID m : f.members()) ms.add(NbtUtils.m_129226_(m));
            t.m_128365_("members", ms);
            list.add(t);
        }
        root.m_128365_("factions", list);
        return root;
    }

    public void load(CompoundTag root) {
        // Both maps are cleared first, so a missing "factions" entry gives an empty table instead
        // of mixing old and new data; a Throwable from loadInternal clears them again, discarding
        // factions read before the failure.
        factions.clear();
        memberOf.clear();
        if (root == null || !root.m_128441_("factions")) return;
        try {
            loadInternal(root);
        } catch (Throwable t) {
            // 任何意外都退化为空
            com.dalrivel.DalriVel.LOGGER.error(
                    "[Pact Minions] 阵营数据读取失败，已重置为空：{}", t.toString());
            factions.clear();
            memberOf.clear();
        }
    }

    private void loadInternal(CompoundTag root) {
        // A "factions" entry that is not a list also yields an empty table.
        if (!(root.m_128423_("factions") instanceof ListTag list)) return;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            UUID id;
            try {
                // A record whose id fails to parse is skipped whole, members included.
                id = NbtUtils.m_129233_(t.m_128423_("id"));
            } catch (Throwable bad) {
                com.dalrivel.DalriVel.LOGGER.warn(
                        "[Pact Minions] 跳过一条损坏的阵营记录：{}", bad.toString());
                continue;
            }
            Faction f = new Faction(id, t.m_128454_("created"));
            // Members that fail to parse are skipped one by one; a player listed in two factions
            // ends up indexed to the later one while staying in both member lists.
            if (t.m_128441_("members") && t.m_128423_("members") instanceof ListTag ms) {
                for (int j = 0; j < ms.size(); j++) {
                    UUID m;
                    try {
                        m = NbtUtils.m_129233_(ms.get(j));
                    } catch (Throwable bad) {
                        com.dalrivel.DalriVel.LOGGER.warn(
                                "[Pact Minions] 跳过一名损坏的阵营成员：{}", bad.toString());
                        continue;
                    }
                    f.members().add(m);
                    memberOf.put(m, id);
                }
            }
            // The faction is kept even if every member was skipped, so an empty faction can
            // survive a load.
            factions.put(id, f);
        }
    }

    // =============== 查询 ===============

    @Nullable
    public Faction factionOf(@Nullable UUID player) {
        if (player == null) return null;
        UUID id = memberOf.get(player);
        return id == null ? null : factions.get(id);
    }

    public boolean sameFaction(@Nullable UUID a, @Nullable UUID b) {
        // A player always counts as sided with itself; otherwise a shared FTB team wins before the
        // index is checked, and two players with no faction are not matched because fa must be
        // non-null.
        if (a == null || b == null) return false;
        if (a.equals(b)) return true;
        // 同一 FTB 队也视为同阵营
        if (com.dalrivel.compat.FtbTeamsCompat.sameTeam(a, b)) return true;
        UUID fa = memberOf.get(a);
        return fa != null && fa.equals(memberOf.get(b));
    }

    public boolean allied(@Nullable UUID ownerA, @Nullable UUID ownerB) {
        return sameFaction(ownerA, ownerB);
    }

    // =============== 我方判定辅助 ===============

    /** null 安全的同 UUID 判定。 */
    public static boolean isSamePlayer(@Nullable UUID a, @Nullable UUID b) {
        return a != null && a.equals(b);
    }

    /**
     * 「同一边」—— 同玩家 + 同 FTB 队 + 同 PACT 阵营。
     */
    public static boolean isFriendlySide(@Nullable UUID a, @Nullable UUID b) {
        if (isSamePlayer(a, b)) return true;
        if (com.dalrivel.compat.FtbTeamsCompat.sameTeam(a, b)) return true;
        return get().sameFaction(a, b);
    }

    /**
     * 是否能下「整队指令」 —— 同玩家 + 同 FTB 队。**不含 PACT 阵营**。
     */
    public static boolean canCommand(@Nullable UUID player, @Nullable UUID ownerId) {
        // Unlike isFriendlySide this never consults the faction tables, so faction allies alone
        // cannot issue orders.
        if (isSamePlayer(player, ownerId)) return true;
        return com.dalrivel.compat.FtbTeamsCompat.sameTeam(player, ownerId);
    }

    /** 等价于 {@link #isFriendlySide(UUID, UUID)}。 */
    public static boolean isSameSide(@Nullable UUID a, @Nullable UUID b) {
        return isFriendlySide(a, b);
    }

    // =============== 邀请 ===============

    /** 发起邀请。返回错误码或 null 表示成功；不真正加入，需对方 accept。 */
    @Nullable
    public String invite(ServerPlayer from, ServerPlayer to) {
        // Checks run in order: inviting oneself, already on one side (a shared FTB team counts),
        // then a live invite from the same sender.
        if (from.m_20148_().equals(to.m_20148_()))
            return "dalrivel.faction.err.self";
        if (sameFaction(from.m_20148_(), to.m_20148_()))
            return "dalrivel.faction.err.already";
        long now = from.m_9236_().m_46467_();
        Invite existing = invites.get(to.m_20148_());
        // Only a repeat from the same sender is refused; an invite from a different sender, or an
        // expired one, is overwritten, so a target holds only the latest invite.
        if (existing != null && !existing.expired(now) && from.m_20148_().equals(existing.from()))
            return "dalrivel.faction.err.pending";   // 同一人 60 秒内重复邀请才提示
        invites.put(to.m_20148_(), new Invite(from.m_20148_(), now + INVITE_TTL));
        return null;
    }

    /** 取出当前对 target 的有效邀请（自动清掉过期）。 */
    @Nullable
    public Invite pendingInvite(UUID target, long now) {
        Invite i = invites.get(target);
        if (i == null) return null;
        // Expiry is enforced only on read, so an expired invite stays in the map until its target
        // is queried.
        if (i.expired(now)) {
            invites.remove(target);
            return null;
        }
        return i;
    }

    /** 接受邀请 → 加入邀请方所在阵营（无阵营则自动创建，邀请方与被邀请者同阵营）。返回错误码或 null。 */
    @Nullable
    public String accept(ServerPlayer acceptor, long now) {
        // The invite is consumed both when the inviter is offline and on success, so an accept
        // that failed because the inviter left cannot be retried.
        Invite inv = pendingInvite(acceptor.m_20148_(), now);
        if (inv == null) return "dalrivel.faction.err.no_invite";
        ServerPlayer inviter = acceptor.m_20194_().m_6846_().m_11259_(inv.from());
        if (inviter == null) {
            invites.remove(acceptor.m_20148_());
            return "dalrivel.faction.err.offline";
        }
        invites.remove(acceptor.m_20148_());
        // 选阵营
        Faction target = factionOf(inviter.m_20148_());
        // An inviter without a faction gets a new one with a random id and createdAt = now,
        // joining as its first member before the acceptor.
        if (target == null) {
            target = new Faction(UUID.randomUUID(), now);
            factions.put(target.id(), target);
            addMember(target, inviter.m_20148_());
        }
        Faction current = factionOf(acceptor.m_20148_());
        // Leaving the old faction first keeps the acceptor in one member list, and deletes that
        // faction if they were its last member; the reference comparison works because both values
        // come from the same factions map.
        if (current != null && current != target) removeMember(current, acceptor.m_20148_());
        addMember(target, acceptor.m_20148_());
        return null;
    }

    /** 拒绝邀请。返回错误码或 null。 */
    @Nullable
    public String decline(ServerPlayer player) {
        // Removes any pending invite and returns null even when there was none.
        invites.remove(player.m_20148_());
        return null;
    }

    /** 退出当前阵营。返回 true 表示成功退出，false 表示本就没阵营。 */
    public boolean leave(ServerPlayer player) {
        // Returns true whenever the index has an entry; removeMember may then delete the faction
        // if this was its last member.
        UUID id = memberOf.get(player.m_20148_());
        if (id == null) return false;
        Faction f = factions.get(id);
        if (f != null) removeMember(f, player.m_20148_());
        return true;
    }

    // =============== 内部 ===============

    private void addMember(Faction f, UUID p) {
        // The contains check makes a repeated add harmless; memberOf is overwritten, so a caller
        // must first remove the player from any other faction, as accept does.
        if (!f.members().contains(p)) f.members().add(p);
        memberOf.put(p, f.id());
    }

    private void removeMember(Faction f, UUID p) {
        f.members().remove(p);
        memberOf.remove(p);
        // Removing the last member deletes the faction, so one emptied at runtime never stays in
        // the table.
        if (f.members().isEmpty()) factions.remove(f.id());
    }

    // =============== 单例加载（Forge SavedData） ===============

    public static MinionFactions get() {
        if (INSTANCE == null) INSTANCE = new MinionFactions();
        return INSTANCE;
    }

    public static void loadFrom(MinecraftServer server) {
        try {
            // The data is stored with the overworld; with no overworld, or on any failure, an
            // empty instance is installed so lookups keep working with no factions.
            ServerLevel overworld = server.m_129880_(Level.f_46428_);
            if (overworld == null) {
                INSTANCE = new MinionFactions();
                return;
            }
            FactionSavedData sd = overworld.m_8895_().m_164861_(
                    FactionSavedData::load, FactionSavedData::new, DATA_NAME);
            // From here on get() returns the object owned by the SavedData, so changes made
            // through get() are what that SavedData's save writes.
            INSTANCE = sd.data;
        } catch (Throwable t) {
            // 持久化层任何失败都不阻止加载；阵营退化为空
            com.dalrivel.DalriVel.LOGGER.warn(
                    "[Pact Minions] 读取阵营数据失败：{}", t.toString());
            INSTANCE = new MinionFactions();
        }
    }

    public static void saveTo(MinecraftServer server) {
        try {
            ServerLevel overworld = server.m_129880_(Level.f_46428_);
            // With no overworld nothing happens.
            if (overworld == null) return;
            FactionSavedData sd = overworld.m_8895_().m_164861_(
                    FactionSavedData::load, FactionSavedData::new, DATA_NAME);
            sd.m_77762_();
        } catch (Throwable t) {
            com.dalrivel.DalriVel.LOGGER.warn("[Pact Minions] 保存阵营数据失败：{}", t.toString());
        }
    }

    /** {@link #allied(UUID, UUID)} 与 {@link #sameFaction(UUID, UUID)} 的便捷静态别名。 */
    public static boolean isAllied(@Nullable UUID a, @Nullable UUID b) {
        return get().sameFaction(a, b);
    }

    /** 测试入口：返回内部阵营表大小。 */
    public int factionCountForTest() {
        return factions.size();
    }

    /** 测试入口：取指定玩家的阵营 id（无阵营返回 null）。 */
    @Nullable
    public UUID factionIdOfForTest(@Nullable UUID player) {
        return player == null ? null : memberOf.get(player);
    }

    public static final class FactionSavedData extends SavedData {
        /**
         * Starts empty; load fills it from the tag, and loadFrom publishes this object as
         * INSTANCE.
         */
        final MinionFactions data = new MinionFactions();

        static FactionSavedData load(CompoundTag tag) {
            FactionSavedData sd = new FactionSavedData();
            sd.data.load(tag);
            return sd;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            CompoundTag t = data.save();
            // Only the "factions" list is copied into the tag the game supplies, which is the key
            // load looks for.
            tag.m_128365_("factions", t.m_128423_("factions"));
            return tag;
        }
    }

}
