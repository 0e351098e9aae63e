// Stand-in of Minecraft's Skeleton (plain, for running the mod here): undead archer; a shot hurts directly (no arrow entity).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster implements RangedAttackMob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }

    @Override public MobType m_6336_() { return MobType.f_21641_; }

    /** Vanilla's arrow at normal difficulty does about 2 to 4; here 2 plus up to 2 more. */
    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        float damage = 2.0F + random.nextInt(3);
        if (target.hurt(damageSources().arrow(this, this), damage)) setLastHurtMob(target);
    }
}
