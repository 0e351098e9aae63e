// Stand-in of Minecraft's Zombie (plain, for running the mod here).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft's zombies also get the reinforcement-spawn chance attribute, which this
        // builder leaves out.
        return Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.f_22279_, 0.23)
                .add(Attributes.f_22281_, 3.0).add(Attributes.f_22284_, 2.0);
    }

    @Override public MobType m_6336_() { return MobType.f_21641_; }
}
