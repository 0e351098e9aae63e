package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.capability.MinionPouch;
import com.dalrivel.config.PactConfig;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.registry.ModCapabilities;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Summon pouch core service: store a minion instance into the Capability pouch / respawn one in front of the player.
 * On release, the saved entity NBT restores equipment, potion effects and name.
 */
public final class MinionPouchService {

    // Re-entrancy guard: prevents the same store from running twice at once.
    private static final Set<String> STORING = ConcurrentHashMap.newKeySet();

    /**
     * Release the first stored minion in front of the player. Returns the name of the released minion,
     * or null if the pouch is empty or the release failed.
     */
    @Nullable
    public static String releaseFirst(ServerPlayer player) {
        MinionPouch pouch = pouchOf(player);
        if (pouch == null || pouch.all().isEmpty()) return null;
        // Releases in pouch order, so the entry at index 0 goes first.
        MinionPouch.StoredMinion first = pouch.all().get(0);
        Component err = release(player, first.id());
        // The name comes from the entry read before release, since a successful release takes it
        // out of the pouch.
        return err == null ? first.name() : null; // null err = success, otherwise failure
    }

    /**
     * Store an owned tamed minion into the player's pouch and remove it from the world.
     * The guard is always cleared, even if storeInternal throws.
     * @return null on success, otherwise a Component explaining the failure reason.
     */
    public static Component store(ServerPlayer player, Mob mob) {
        // Guard against storing the same minion twice concurrently.
        String guardKey = player.m_20148_() + ":" + mob.m_20148_();
        // The key pairs owner and mob UUIDs. While a store for that pair is in progress, this call
        // returns null at once without storing.
        if (!STORING.add(guardKey)) return null;
        try {
            return storeInternal(player, mob);
        } finally {
            // Removed in finally, so an exception in storeInternal cannot leave the pair blocked
            // for later stores.
            STORING.remove(guardKey);
        }
    }

    private static Component storeInternal(ServerPlayer player, Mob mob) {
        MinionData data = MinionHelper.getTamed(mob);
        if (data == null || !data.isOwner(player.m_20148_())) {
            return Component.m_237115_("dalrivel.pouch.not_yours");
        }
        MinionPouch pouch = pouchOf(player);
        if (pouch == null) return Component.m_237115_("dalrivel.pouch.unavailable");
        int cap = PactConfig.POUCH_CAPACITY.get();
        // Capacity is checked before any NBT is written, so a full pouch leaves the mob untouched
        // in the world.
        if (pouch.size() >= cap) {
            return Component.m_237110_("dalrivel.pouch.full", cap);
        }

        ResourceLocation typeId = EntityType.m_20613_(mob.m_6095_());
        if (typeId == null) return Component.m_237115_("dalrivel.pouch.failed");

        CompoundTag entityNbt = new CompoundTag();
        mob.m_20240_(entityNbt);           // full entity NBT: custom name, equipment, effects, HP, etc.
        CompoundTag dataNbt = data.serializeNBT();

        // Deduplicate: an entity UUID match means the very same mob is already stored.
        UUID entityUuid = mob.m_20148_();
        // Duplicate check runs before store, so a second store of the same mob is refused and the
        // mob stays in the world.
        if (alreadyStored(pouch, entityUuid, entityNbt, dataNbt)) {
            return Component.m_237115_("dalrivel.pouch.already_stored");
        }

        // The entry is written before the mob is removed, so the mob is only discarded after its
        // data is already in the pouch.
        pouch.store(new MinionPouch.StoredMinion(typeId.toString(), entityNbt, dataNbt, mob.m_5446_().getString()));
        // Remove from the world directly.
        mob.m_146870_();
        MinionRoster.syncTo(player); // refresh the client roster
        return null;
    }

    /**
     * Whether the same entity is already in the pouch, matched by entity UUID.
     */
    private static boolean alreadyStored(MinionPouch pouch, UUID entityUuid,
                                         CompoundTag entityNbt,
                                         CompoundTag dataNbt) {
        String owner = dataNbt == null ? null : NbtUtils.m_129233_(dataNbt.m_128423_("owner")).toString();
        for (MinionPouch.StoredMinion sm : pouch.all()) {
            CompoundTag s = sm.entityNbt();
            UUID storedUuid = null;
            // Entries without a readable UUID tag never match. Parse errors are swallowed, so one
            // bad entry cannot block storing.
            if (s != null && s.m_128441_("UUID")) {
                try { storedUuid = NbtUtils.m_129233_(s.m_128423_("UUID")); } catch (Throwable ignored) {}
            }
            if (entityUuid != null && entityUuid.equals(storedUuid)) return true;
        }
        return false;
    }

    /** Re-entrancy guard for release. */
    private static final Set<String> RELEASING = ConcurrentHashMap.newKeySet();

    /**
     * Respawn the specified (id) minion instance in front of the player (GUI "release" button).
     * @return null on success, otherwise a failure reason Component.
     */
    public static Component release(ServerPlayer player, UUID id) {
        // Re-entrancy guard: the same pouchId + owner can only be released once at a time.
        String guardKey = player.m_20148_() + ":" + id;
        // A null id returns null without touching the guard set. So does a second release of the
        // same owner and id while one is running.
        if (id == null || !RELEASING.add(guardKey)) return null;
        try {
            return releaseInternal(player, id);
        } finally {
            RELEASING.remove(guardKey);
        }
    }

    /**
     * Takes the entry out by its ID, then spawns it; if spawning fails, the entry is written back.
     */
    private static Component releaseInternal(ServerPlayer player, UUID id) {
        MinionPouch pouch = pouchOf(player);
        if (pouch == null) return Component.m_237115_("dalrivel.pouch.unavailable");
        ServerLevel sl = player.m_284548_(); // server-side level

        // Check minion type + world difficulty first: peaceful mode forbids spawning hostile creatures.
        MinionPouch.StoredMinion preview = pouch.byId(id);
        // Peeking with byId before takeById means a peaceful-mode refusal leaves the entry in the
        // pouch.
        if (preview == null) return null; // already gone; treat as no change, don't report error.

        MinecraftServer server = sl.m_7654_();
        // With no server the difficulty stays null, and the peaceful check is skipped.
        Difficulty difficulty = server == null ? null : server.m_129910_().m_5472_();
        if (difficulty == Difficulty.PEACEFUL && isHostileType(preview.typeId())) {
            return Component.m_237115_("dalrivel.pouch.peaceful");
        }

        // Remove this stored entry by its ID.
        MinionPouch.StoredMinion s = pouch.takeById(id);
        // Checked again because the entry can vanish between the peek and the take.
        if (s == null) return null; // Removed by another operation; exit without error.
        Vec3 pos = findSpawnPos(player, sl);
        Mob mob = spawnFrom(sl, s, pos);
        if (mob == null) {
            // Spawning failed: write the entry back unless it is already present again.
            if (pouch.byId(id) == null) pouch.store(s);
            // Roster sync runs on failure as well, so the client list matches the pouch after the
            // write-back.
            MinionRoster.syncTo(player);
            return Component.m_237115_("dalrivel.pouch.failed");
        }
        MinionRoster.syncTo(player); // refresh the client roster after success
        // Hand any pending attack target over to the released minion.
        inheritPendingTarget(player, sl, mob);
        return null;
    }

    /** Hand a surviving pending target to a newly-spawned minion. */
    private static void inheritPendingTarget(ServerPlayer player, ServerLevel sl, Mob mob) {
        try {
            UUID ownerId = player.m_20148_();
            LivingEntity target = MinionCommand.takePending(ownerId, sl);
            if (target == null) return; // nothing pending
            // A dead target, or one in another level, is cleared instead of being handed over.
            if (!target.m_6084_() || target.m_9236_() != sl) {
                MinionCommand.clearPending(ownerId); // target gone — clear it
                return;
            }
            var md = MinionHelper.getTamed(mob);
            if (md == null) return;
            // Set AGGRESSIVE, then issue the attack.
            if (md.getMode() != MinionMode.AGGRESSIVE) {
                md.setMode(MinionMode.AGGRESSIVE);
                ModNetwork.syncToTracking(mob, md);
            }
            mob.m_6710_(target);
        } catch (Throwable t) {
            DalriVel.LOGGER.debug("[Pact Minions] 放出后继承目标失败：{}", t.toString());
        }
    }

    /** Whether the entity type ID is a hostile MONSTER (used for peaceful checks; best effort, fails safe on exception). */
    private static boolean isHostileType(String typeId) {
        try {
            // Any parse error, unknown id or exception counts as not hostile, so the peaceful
            // check lets such types through.
            ResourceLocation id = ResourceLocation.m_135820_(typeId);
            if (id == null) return false;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            if (type == null) return false;
            return type.m_20674_() == MobCategory.MONSTER;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Spawns a minion from stored NBT at the specified location, restoring all data and equipment. */
    @Nullable
    private static Mob spawnFrom(ServerLevel sl, MinionPouch.StoredMinion s, Vec3 pos) {
        try {
            // Any exception (e.g. corrupt NBT) is treated as a failed spawn.
            ResourceLocation typeId = ResourceLocation.m_135820_(s.typeId());
            if (typeId == null) return null;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
            if (type == null) {
                DalriVel.LOGGER.warn("[Pact Minions] 放出失败：未知实体类型 {}", s.typeId());
                return null;
            }
            Entity e = type.m_20615_(sl);
            // Types whose created entity is not a Mob are refused, so the stored data never lands
            // on a non-Mob.
            if (!(e instanceof Mob mob)) return null;

            // Drop the stored UUID so the new entity keeps its own fresh one instead of colliding.
            CompoundTag entityNbt = s.entityNbt().m_6426_();
            entityNbt.m_128473_("UUID");
            mob.m_20258_(entityNbt);           // Restores: custom name, equipment, effects, etc.
            // Position is set after loading the stored NBT, so the spawn point replaces the saved
            // one.
            mob.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, mob.m_146908_(), mob.m_146909_());
            // Raises only values below 1.0. For example, 0 becomes 1 and 12.5 stays 12.5.
            mob.m_21153_(Math.max(1.0f, mob.m_21223_())); // At least 1 HP to avoid a corpse at spawn
            // No capability — treat as failure.
            MinionData data = MinionHelper.get(mob);
            if (data == null) {
                DalriVel.LOGGER.error("[Pact Minions] 放出 {} 时缺少 MinionData capability，已放弃", s.typeId());
                return null;
            }
            // Capability data is restored before the entity joins the level, so every failure path
            // below returns without adding it.
            data.deserializeNBT(s.dataNbt());
            // If the deserialized data lacks the tamed flag or owner, try to recover the owner from the raw NBT.
            if (!data.isTamed() || data.getOwner() == null) {
                CompoundTag raw = s.dataNbt();
                boolean recovered = false;
                if (raw != null && raw.m_128441_("owner")) {
                    try {
                        UUID ownerUuid = NbtUtils.m_129233_(raw.m_128423_("owner"));
                        if (ownerUuid != null) {
                            // Recovery needs a parsable owner UUID in the raw tag. The tick is
                            // read with m_128454_ whether or not that key exists.
                            data.forceRestore(ownerUuid, raw.m_128454_("tameTick"));
                            recovered = true;
                        }
                    } catch (Throwable ignored) {}
                }
                if (recovered) {
                    DalriVel.LOGGER.warn("[Pact Minions] 收容数据缺驯服标记（{}），已从原始 NBT 恢复", s.typeId());
                }
            }
            // Still no owner after recovery — fail instead of adding an ownerless entity to the world.
            if (!data.isTamed() || data.getOwner() == null) {
                DalriVel.LOGGER.error("[Pact Minions] 放出 {} 后数据仍无效，已放弃", s.typeId());
                return null;
            }
            // The level gets the entity only once ownership is confirmed; a refused add fails.
            if (!sl.m_7967_(mob)) return null;
            // Attributes are applied after joining the level, and sync follows so tracking clients
            // get the restored data.
            MinionAttributes.apply(mob, data); // Reapply attribute values from the minion data.
            // Push the minion data to all tracking clients.
            ModNetwork.syncToTracking(mob, data);
            // Make sure the owner's shared team is set up.
            MinionTeam.ensureSharedTeam(sl, data.getOwner());
            return mob;
        } catch (Throwable t) {
            DalriVel.LOGGER.error("[Pact Minions] 放出 {} 时出错：{}", s.typeId(), t.toString());
            return null; // Spawning failed: the caller writes the entry back.
        }
    }

    /** Drop point in front of the player, snapped to a safe ground position. */
    private static Vec3 findSpawnPos(ServerPlayer player, ServerLevel sl) {
        // Try several distances in front of the player, then fall back to the player's own position.
        for (double fwd : new double[]{2.0, 2.5, 3.0, 4.0}) {
            Vec3 look = player.m_20154_();
            double x = player.m_20185_() + look.f_82479_ * fwd;
            double z = player.m_20189_() + look.f_82481_ * fwd;
            Vec3 ground = safeGround(sl, x, player.m_20186_(), z);
            if (ground != null) return ground;
        }
        // Next: safe ground at the player's own position.
        Vec3 self = safeGround(sl, player.m_20185_(), player.m_20186_(), player.m_20189_());
        if (self != null) return self;
        // Last resort: the player's position even if obstructed.
        return new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    /** Finds a spot near (x,y,z) with two air blocks above solid ground; returns the feet position or null. */
    @Nullable
    private static Vec3 safeGround(Level level, double x, double y, double z) {
        // From one block above down to three below, to handle uneven terrain.
        for (int dy = 1; dy >= -3; dy--) {
            BlockPos feet = BlockPos.m_274561_(x, y + dy, z);
            if (level.m_46859_(feet) && level.m_46859_(feet.m_7494_()) && !level.m_46859_(feet.m_7495_())) {
                // x and z keep their fractional values while y is the block's integer height.
                return new Vec3(x, feet.m_123342_(), z);
            }
        }
        return null;
    }

    /** Retrieve the player's MinionPouch (null if Capability is absent). */
    @Nullable
    public static MinionPouch pouchOf(Player player) {
        return player.getCapability(ModCapabilities.MINION_POUCH).orElse(null);
    }

    /**
     * Spend attribute points on a minion stored in the pouch (no release required).
     * Returns the number of points applied (0 = failed).
     */
    public static int allocateStored(ServerPlayer player, UUID pouchId, int attr, int amount) {
        MinionPouch pouch = pouchOf(player);
        if (pouch == null) return 0;
        MinionPouch.StoredMinion s = pouch.byId(pouchId);
        // Entries without data NBT cannot take points, so they return 0 rather than building empty
        // data.
        if (s == null || s.dataNbt() == null) return 0;
        CompoundTag copy = s.dataNbt().m_6426_();
        var data = new MinionData();
        // Work on a detached copy of the stored data.
        data.deserializeNBT(copy);
        // Ownership comes from the stored data, so a pouch entry whose data names another owner
        // gets no points.
        if (!data.isOwner(player.m_20148_())) return 0;
        int spent = data.allocate(attr, amount);
        if (spent <= 0) return 0;
        // Write the updated data back into the pouch entry.
        pouch.replaceData(pouchId, data.serializeNBT());
        MinionRoster.syncTo(player); // refresh the client roster so the pouch UI shows the new points
        return spent;
    }

    /** Push the player's currently stored summon pouch to the client, updating the list. */
    public static void syncRoster(ServerPlayer player) {
        MinionRoster.syncTo(player);
    }

    private MinionPouchService() {}
}
