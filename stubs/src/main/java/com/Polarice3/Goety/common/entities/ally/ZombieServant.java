// Stand-in of Goety's ZombieServant (plain, for running the mod here): a summoned servant that serves its owner and,
// while it has a lifespan, crumbles when that runs out.
package com.Polarice3.Goety.common.entities.ally;

import java.util.UUID;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.api.entities.IOwned;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ZombieServant extends PathfinderMob implements IOwned {
    /** Lifespan of a summoned servant, in ticks. */
    public static final int SUMMON_LIFESPAN = 600;

    @Nullable private UUID ownerId;
    private boolean hasLifespan;
    private int lifespan;

    public ZombieServant(EntityType<? extends ZombieServant> type, Level level) { super(type, level); }

    /** Host: a servant summoned by {@code summoner} beside it, with the summon lifespan, added to its level. */
    public static ZombieServant summon(LivingEntity summoner) {
        ZombieServant servant = Goety.ZOMBIE_SERVANT.m_20615_(summoner.m_9236_());
        servant.moveTo(summoner.m_20185_() + 1, summoner.m_20186_(), summoner.m_20189_());
        servant.setOwnerId(summoner.m_20148_());
        servant.lifespan = SUMMON_LIFESPAN;
        servant.setHasLifespan(true);
        ((ServerLevel) summoner.m_9236_()).m_7967_(servant);
        return servant;
    }

    @Override @Nullable public UUID getOwnerId() { return ownerId; }

    @Override public void setOwnerId(@Nullable UUID ownerId) { this.ownerId = ownerId; }

    @Override
    @Nullable
    public LivingEntity getTrueOwner() {
        if (ownerId == null || !(m_9236_() instanceof ServerLevel level)) return null;
        Entity owner = level.getEntity(ownerId);
        return owner instanceof LivingEntity le ? le : null;
    }

    @Override public void setHasLifespan(boolean hasLifespan) { this.hasLifespan = hasLifespan; }

    public boolean hasLifespan() { return hasLifespan; }

    @Override
    public void tick() {
        super.tick();
        if (hasLifespan && !isRemoved() && --lifespan <= 0) m_146870_();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerId != null) tag.m_128359_("Owner", ownerId.toString());
        tag.m_128379_("HasLifespan", hasLifespan);
        tag.m_128405_("Lifespan", lifespan);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerId = tag.m_128441_("Owner") ? UUID.fromString(tag.m_128461_("Owner")) : null;
        hasLifespan = tag.m_128471_("HasLifespan");
        lifespan = tag.m_128451_("Lifespan");
    }
}
