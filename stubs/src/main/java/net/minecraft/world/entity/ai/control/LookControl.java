// Stand-in of Minecraft's LookControl (plain, for running the mod here): turns the mob toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private boolean hasWanted;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity entity, float deltaYaw, float deltaPitch) {
        setLookAt(entity.m_20185_(), entity.m_20299_(1.0F).f_82480_, entity.m_20189_(), deltaYaw, deltaPitch);
    }

    public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
        wantedX = x; wantedY = y; wantedZ = z;
        yMaxRotSpeed = deltaYaw; xMaxRotAngle = deltaPitch;
        hasWanted = true;
    }

    /** Each tick: rotate at most the given degrees toward the wanted point. */
    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.m_20299_(1.0F).f_82480_;
        double dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5) {
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            // This turns the body yaw and keeps a look request for one tick only; Minecraft's
            // LookControl turns the head yaw instead and holds a request for two ticks.
            mob.setYRot(rotateTowards(mob.m_146908_(), yaw, yMaxRotSpeed));
        }
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        mob.setXRot(rotateTowards(mob.m_146909_(), pitch, xMaxRotAngle));
    }

    private static float rotateTowards(float from, float to, float max) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }
}
