// Stand-in of Minecraft's MoveControl (plain, for running the mod here): steps the mob toward a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }


    /** Each tick: one straight step of speed * movement speed attribute (no physics, no pathing). */
    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double step = speedModifier * mob.m_21133_(Attributes.f_22279_);
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (step <= 0 || dist < 1.0E-7) return;
        double f = Math.min(1.0, step / dist);
        if (dx * dx + dz * dz > 1.0E-7) mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        mob.setPos(mob.m_20185_() + dx * f, mob.m_20186_() + dy * f, mob.m_20189_() + dz * f);
    }
}
