// Stand-in of Minecraft's Ghast (plain, for running the mod here): a flying monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Ghast extends FlyingMob implements Enemy {
    public Ghast(EntityType<? extends Ghast> type, Level level) { super(type, level); }

    @Override
    public boolean m_8028_() { return true; }
}
