// Stand-in of Minecraft's OwnableEntity (plain, for running the mod here).
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    @Nullable UUID m_21805_();

    Level m_9236_();

    /** The owner, found among the level's players by UUID. */
    @Nullable
    default LivingEntity m_269323_() {
        UUID id = m_21805_();
        if (id == null) return null;
        for (var player : m_9236_().players()) if (id.equals(player.m_20148_())) return player;
        return null;
    }
}
