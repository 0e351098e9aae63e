// Stand-in of Minecraft's PathNavigation (plain, for running the mod here): a straight-line goal fed to the move control.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private static final double REACHED = 0.5;
    protected final Mob mob;
    private boolean hasGoal;
    private double goalX, goalY, goalZ, speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        goalX = x; goalY = y; goalZ = z;
        this.speed = speed;
        hasGoal = true;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26571_() { return !hasGoal; }

    public void m_26573_() { hasGoal = false; }

    /** Each tick: done when within half a block, else hand the goal to the move control. */
    public void tick() {
        if (!hasGoal) return;
        double dx = goalX - mob.m_20185_(), dy = goalY - mob.m_20186_(), dz = goalZ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz <= REACHED * REACHED) {
            hasGoal = false;
            return;
        }
        mob.m_21566_().m_6849_(goalX, goalY, goalZ, speed);
    }
}
