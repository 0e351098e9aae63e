// Stand-in of Minecraft's EntityGetter (plain, for running the mod here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** Every entity in this level (players included), in the order they were added. */
    List<Entity> getEntities();

    default <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (!type.isInstance(e)) continue;
            AABB b = e.m_20191_();
            boolean overlaps = b.f_82288_ < box.f_82291_ && b.f_82291_ > box.f_82288_
                    && b.f_82289_ < box.f_82292_ && b.f_82292_ > box.f_82289_
                    && b.f_82290_ < box.f_82293_ && b.f_82293_ > box.f_82290_;
            T t = type.cast(e);
            if (overlaps && filter.test(t)) out.add(t);
        }
        return out;
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }
}
