// Stand-in of Minecraft's Creeper (plain, for running the mod here): swells 1.5 s next to its target, then explodes.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;
    private static final float RADIUS = 3.0F;
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    @Override
    protected void attackTarget(LivingEntity target) {
        m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (m_20280_(target) < 3.0 * 3.0) {
            m_21573_().m_26573_();
            if (++swell >= MAX_SWELL) explode();
        } else {
            swell = Math.max(0, swell - 1);
            m_21573_().moveTo(target, 1.0);
        }
    }

    /** Vanilla's explosion damage for power 3 with full exposure: ((i*i + i) / 2 * 7 * 6 + 1), i = 1 - dist / 6. */
    private void explode() {
        double reach = RADIUS * 2.0;
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(reach), e -> e != this && e.m_6084_())) {
            double impact = 1.0 - Math.sqrt(m_20280_(e)) / reach;
            if (impact > 0) e.hurt(damageSources().explosion(this, this), (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
        }
        m_146870_();
    }
}
