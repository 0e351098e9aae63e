package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.registry.ModCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Convenience access to minion capabilities and relationships.
 */
public final class MinionHelper {

    /** Read a living entity's capability (null if absent). */
    @Nullable
    public static MinionData get(LivingEntity entity) {
        // Null-safe, so callers may pass an entity without checking it first.
        if (entity == null) return null;
        return entity.getCapability(ModCapabilities.MINION).orElse(null);
    }

    /** Return the capability only when it is a tamed minion, otherwise null. */
    @Nullable
    public static MinionData getTamed(LivingEntity entity) {
        MinionData data = get(entity);
        return (data != null && data.isTamed()) ? data : null;
    }

    /** Whether the given entity is a tamed minion. */
    public static boolean isMinion(LivingEntity entity) {
        MinionData data = get(entity);
        return data != null && data.isTamed();
    }

    /** Look up a minion's owner as an online player (null if not a tamed minion or the owner is offline). */
    @Nullable
    public static Player getOwner(LivingEntity minion) {
        MinionData data = getTamed(minion);
        if (data == null || data.getOwner() == null) return null;
        Level level = minion.m_9236_();
        // Owner lookup only works server-side; on any other level this returns null even when the
        // owner is online.
        if (!(level instanceof ServerLevel serverLevel)) return null;
        return serverLevel.m_7654_().m_6846_().m_11259_(data.getOwner());
    }

    /** The owner UUID (not limited by online status); null if it is not a tamed minion. */
    @Nullable
    public static UUID getOwnerId(LivingEntity minion) {
        MinionData data = getTamed(minion);
        return data == null ? null : data.getOwner();
    }

    /** Ally judgement — delegates to the team system. */
    public static boolean isAlly(LivingEntity a, LivingEntity b) {
        return MinionTeam.isAlly(a, b);
    }

    /** Hard cap against iterating over overly large radii. */
    private static final double MAX_QUERY_RADIUS = 256.0;

    /** Count how many of the player's own normal minions are nearby. */
    public static int countMinions(ServerPlayer sp, double radius) {
        int n = 0;
        for (Mob mob : listMinions(sp, radius)) {
            MinionData d = getTamed(mob);
            // Only non-adopted tamed minions count, so this can be lower than the size of
            // listMinions.
            if (d != null && !d.isAdoptedSummon()) n++; // adopted summons do not count
        }
        return n;
    }

    /**
     * List the player's own minions within the radius (server side).
     * Uses getEntitiesOfClass + server-side UUID matching.
     */
    public static List<Mob> listMinions(ServerPlayer sp, double radius) {
        ArrayList<Mob> list = new ArrayList<>();
        Level level = sp.m_9236_();
        if (!(level instanceof ServerLevel sl)) return list; // server only

        // Clamp radius to prevent an overly large value from iterating the entire world.
        double r = Math.max(1.0, Math.min(radius, MAX_QUERY_RADIUS));
        // The box grows from the player's bounding box, so reach is r beyond its edges, not from
        // its centre.
        AABB box = sp.m_20191_().m_82400_(r);
        UUID ownerId = sp.m_20148_();

        // Cheap isMinion pre-filter during entity retrieval.
        for (Mob mob : sl.m_6443_(Mob.class, box, MinionHelper::isMinion)) {
            // Cross-dimension defense: after retrieval, re-verify dimension and owner.
            if (mob.m_9236_() != sl) continue;
            MinionData d = getTamed(mob);
            // The owner must match the querying player's UUID; minions of other players in range
            // are skipped.
            if (d != null && ownerId.equals(d.getOwner())) list.add(mob);
        }
        return list;
    }

    /** The nearest own minion to the player within the radius (null if none). */
    @Nullable
    public static Mob findNearestMinion(ServerPlayer sp, double radius) {
        Mob best = null;
        double bestD = Double.MAX_VALUE;
        for (Mob mob : listMinions(sp, radius)) {
            double d = mob.m_20280_(sp);
            // Strict less-than keeps the first of equally distant minions. An empty list gives
            // null.
            if (d < bestD) {
                bestD = d;
                best = mob;
            }
        }
        return best;
    }

    /** Teleport location near the player; currently always the player's own block position. */
    public static BlockPos safeTeleportTarget(ServerPlayer sp) {
        BlockPos base = sp.m_20183_();
        // Both branches return base, so the result is always the player's block position.
        if (sp.m_9236_().m_46859_(base.m_7494_()) && sp.m_9236_().m_46859_(base.m_6630_(2))) {
            return base;
        }
        return base;
    }

    private MinionHelper() {}
}
