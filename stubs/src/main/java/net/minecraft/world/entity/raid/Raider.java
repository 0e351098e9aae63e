// Stand-in of Minecraft's Raider (plain, for running the mod here): illagers, allied with other illagers when teamless.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class Raider extends Monster {
    protected Raider(EntityType<? extends Raider> type, Level level) { super(type, level); }

    @Override public MobType m_6336_() { return MobType.ILLAGER; }

    /** As vanilla's AbstractIllager: the team rule first, then teamless illagers stick together. */
    @Override
    public boolean m_7307_(Entity other) {
        if (super.m_7307_(other)) return true;
        return other instanceof LivingEntity living && living.m_6336_() == MobType.ILLAGER
                && m_5647_() == null && other.m_5647_() == null;
    }
}
