// Stand-in of Minecraft's TamableAnimal (plain, for running the mod here): an animal with an owner UUID.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Override @Nullable public UUID m_21805_() { return ownerUUID; }
    /** setOwnerUUID, under its SRG name as in the game (reflection by the official name finds nothing there). */
    public void m_21816_(@Nullable UUID id) { ownerUUID = id; }
    public boolean isTame() { return ownerUUID != null; }
    public void tame(Player player) { m_21816_(player.m_20148_()); }

    @Override
    public boolean m_7307_(Entity other) {
        if (isTame()) {
            LivingEntity owner = m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) ownerUUID = tag.m_128342_("Owner");
    }
}
