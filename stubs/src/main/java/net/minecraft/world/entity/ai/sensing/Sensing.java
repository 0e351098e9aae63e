// Stand-in of Minecraft's Sensing (plain, for running the mod here): line of sight within 64 blocks in the same level.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public boolean m_148306_(Entity entity) {
        return entity.m_9236_() == mob.m_9236_() && mob.m_20280_(entity) <= 64.0 * 64.0;
    }
}
