/*
 * Picks, on the server, the nearest living entity that the player's view ray passes through.
 * pickLiving gathers living entities other than the player inside the player's box grown by range,
 * applies the caller's filter, and measures each one with rayBoxDistance, keeping the smallest hit
 * no farther than range. lookEnd returns the point range blocks along the same ray.
 */
package com.dalrivel.minion;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * 服务端射线拾取（沿玩家视线找最近的活体）。
 *
 * <p>用标准 slab 法的手写 {@code rayBoxDistance} 求射线与包围盒的交点。每命中判断参数 {@code t ∈ [0, range]}
 * （视线向量为单位向量，等同沿方向 t 格）；多候选取 t 最小者即最近。</p>
 *
 * <p>不考虑方块遮挡。</p>
 */
public final class RayPicker {

    /** 默认最大拾取距离（格）。 */
    public static final double DEFAULT_RANGE = 64.0;

    /** 沿玩家视线的最近活体。 */
    @Nullable
    public static LivingEntity pickLiving(ServerPlayer player, double range, Predicate<LivingEntity> filter) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F); // 单位向量 → t 即真实距离
        // The search box is grown by range on every side, so its corners reach past range; the
        // distance check on each hit removes those.
        AABB search = player.m_20191_().m_82400_(range);
        List<Entity> candidates = player.m_9236_().m_6443_(Entity.class, search,
                e -> e instanceof LivingEntity && e.m_6084_() && e != player);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : candidates) {
            if (!(e instanceof LivingEntity living) || !filter.test(living)) continue;
            double hitDist = rayBoxDistance(eye, look, living.m_20191_());
            // A miss returns -1; because tmin starts at 0, a box that contains the eye returns 0
            // and wins over any other hit.
            if (hitDist < 0 || hitDist > range) continue;
            if (hitDist < bestDist) {
                bestDist = hitDist;
                best = living;
            }
        }
        return best;
    }

    /** 光线（起点 origin，归一化方向 dir）与 AABB 的入射参数；未相交返回负数。标准 slab 算法。 */
    private static double rayBoxDistance(Vec3 origin, Vec3 dir, AABB box) {
        double ox = origin.f_82479_, oy = origin.f_82480_, oz = origin.f_82481_;
        double dx = dir.f_82479_, dy = dir.f_82480_, dz = dir.f_82481_;
        double[] mn = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] mx = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] d = {dx, dy, dz};
        double[] o = {ox, oy, oz};

        // Starting tmin at 0 rejects boxes behind the eye: their t2 is negative, tmax falls below
        // tmin, and -1 is returned.
        double tmin = 0.0, tmax = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            // Near-zero components skip the division so that no huge or infinite t appears.
            if (Math.abs(d[i]) < 1e-7) {
                // 该轴上方向平行 → 必须 origin 落在 slab 内，否则无命中
                if (o[i] < mn[i] || o[i] > mx[i]) return -1;
                continue;
            }
            double inv = 1.0 / d[i];
            double t1 = (mn[i] - o[i]) * inv;
            double t2 = (mx[i] - o[i]) * inv;
            // A negative direction flips the order; with d = -1, origin 5 and box 1 to 2, t1 = 4
            // and t2 = 3, so they are swapped to 3 and 4.
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            tmin = Math.max(tmin, t1);
            tmax = Math.min(tmax, t2);
            if (tmin > tmax) return -1;
        }
        // This is the entry distance along the ray; with a unit direction it is measured in
        // blocks.
        return tmin;
    }

    /** 视线终点。 */
    public static Vec3 lookEnd(ServerPlayer player, double range) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        // The end point is eye + look * range, so with a unit look vector it lies range blocks
        // from the eye.
        return eye.m_82549_(look.m_82490_(range));
    }

    private RayPicker() {}
}
