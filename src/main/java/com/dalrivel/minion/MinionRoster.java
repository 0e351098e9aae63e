/*
 * Builds the list of NBT entries that a player's minion overview shows, and sends it to that
 * player. build first adds loaded mobs whose tamed minion data names the player as owner, found
 * through collectAll. It then appends one entry per pouch slot. syncTo wraps build and passes the
 * resulting ListTag to the network layer. Every scan runs over a whole-dimension box that is
 * cached for the last level asked for.
 */
package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionPouch;
import com.dalrivel.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/**
 * 构建"收集总览"条目列表，供 GUI 显示。
 *
 * <p>来源有两部分，随从数据统一序列化为 NBT：
 * <ol>
 *   <li>当前已加载的实体（{@link #collectAll}）；</li>
 *   <li>腰包里存放的随从（{@link #build} 末段）。</li>
 * </ol>
 * 发送给玩家见 {@link #syncTo}。
 */
public final class MinionRoster {

    /** 扫描范围的水平边界（±3 千万）。 */
    private static final double WORLD_BORDER = 3.0e7D;

    /** 整维度扫描盒的缓存 —— 同维度复用同一盒（AABB 不可变）。 */
    private static ServerLevel cachedLevel;
    /**
     * Holds the box for cachedLevel only, so alternating between dimensions rebuilds it each time.
     * The method is synchronized so the two fields are always updated together.
     */
    private static AABB cachedWholeLevel;

    private static synchronized AABB wholeLevel(ServerLevel level) {
        // Compares levels by reference, so any other level instance replaces the cached box.
        if (cachedLevel != level || cachedWholeLevel == null) {
            cachedLevel = level;
            cachedWholeLevel = new AABB(-WORLD_BORDER, level.m_141937_(), -WORLD_BORDER,
                    WORLD_BORDER, level.m_151558_(), WORLD_BORDER);
        }
        return cachedWholeLevel;
    }

    private MinionRoster() {
    }

    /**
     * 收集该玩家拥有的已加载随从。
     *
     * <p>玩家在线时只扫描其所在维度；离线时遍历所有维度。
     */
    public static List<Mob> collectAll(MinecraftServer server, UUID ownerId) {
        List<Mob> result = new ArrayList<>();
        ServerPlayer ownerIfOnline = server.m_6846_().m_11259_(ownerId);
        for (ServerLevel level : server.m_129785_()) {
            // If the owner is online, only the level whose dimension key equals the owner's
            // current one is scanned. If the owner is offline (null lookup), every level is
            // scanned.
            if (ownerIfOnline == null || level.m_46472_().equals(ownerIfOnline.m_9236_().m_46472_())) {
                collectLevel(level, ownerId, result);
            }
        }
        return result;
    }

    /** 收集该玩家在所有维度中已加载的随从（跨维度跟随用：此时主人已在新维度）。 */
    public static List<Mob> collectEverywhere(MinecraftServer server, UUID ownerId) {
        List<Mob> result = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) collectLevel(level, ownerId, result);
        return result;
    }

    private static void collectLevel(ServerLevel level, UUID ownerId, List<Mob> out) {
        // The isMinion predicate narrows the scan first. A minion with no owner is skipped because
        // ownerId.equals(null) is false.
        for (Mob m : level.m_6443_(Mob.class, wholeLevel(level), MinionHelper::isMinion)) {
            MinionData d = MinionHelper.getTamed(m);
            if (d != null && ownerId.equals(d.getOwner())) {
                out.add(m);
            }
        }
    }

    /**
     * 构建总览条目：先是已加载的实体，再是腰包中的随从（以槽位 index 作 pouchIndex）。
     */
    public static ListTag build(MinecraftServer server, ServerPlayer player) {
        ListTag entries = new ListTag();

        for (Mob m : collectAll(server, player.m_20148_())) {
            MinionData d = MinionHelper.getTamed(m);
            // collectAll returned only mobs with tamed data, but the data is looked up again here,
            // and a mob is skipped if it is missing now.
            if (d == null) {
                continue;
            }
            entries.add(buildEntityEntry(m, d));
        }
        MinionPouch pouch = MinionPouchService.pouchOf(player);
        if (pouch != null) {
            List<MinionPouch.StoredMinion> stored = pouch.all();
            // The loop index is the slot's position in pouch.all(); buildStoredEntry turns it into
            // both pouchIndex and the negative entityId.
            for (int i = 0; i < stored.size(); i++) {
                entries.add(buildStoredEntry(stored.get(i), i));
            }
        }
        return entries;
    }

    private static CompoundTag buildEntityEntry(Mob mob, MinionData data) {
        CompoundTag e = new CompoundTag();
        e.m_128405_("entityId", mob.m_19879_());
        e.m_128379_("loaded", true);
        e.m_128379_("alive", mob.m_6084_());
        e.m_128359_("type", EntityType.m_20613_(mob.m_6095_()).toString());
        e.m_128359_("name", mob.m_5446_().getString());
        e.m_128365_("data", data.serializeNBT());
        e.m_128379_("stored", false);  // 在野（实时实体）
        return e;
    }

    private static CompoundTag buildStoredEntry(MinionPouch.StoredMinion sm, int index) {
        CompoundTag e = new CompoundTag();
        // Slot 0 gives -1 and slot 2 gives -3, so each slot gets a distinct negative id that can
        // be told apart from the live ids written in buildEntityEntry.
        e.m_128405_("entityId", -1 - index);                    // 负数、每格唯一
        e.m_128405_("pouchIndex", index);                       // 腰包格位
        e.m_128365_("pouchId", NbtUtils.m_129226_(sm.id()));    // 腰包中的稳定身份
        e.m_128379_("stored", true);                            // 存放在腰包
        e.m_128379_("loaded", false);
        e.m_128379_("alive", true);                             // 腰包随从视为存活
        e.m_128359_("type", sm.typeId());
        e.m_128359_("name", sm.name());
        e.m_128365_("data", sm.dataNbt());
        return e;
    }

    /** 构建总览并发送给该玩家。 */
    public static void syncTo(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // Without a server, nothing is built or sent.
        if (server == null) {
            return;
        }
        ModNetwork.sendRoster(player, build(server, player));
    }
}
