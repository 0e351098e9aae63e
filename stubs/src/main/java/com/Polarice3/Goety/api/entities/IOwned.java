// Stand-in of Goety's IOwned (plain, for running the mod here): a creature with a Goety owner.
package com.Polarice3.Goety.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public interface IOwned {
    @Nullable UUID getOwnerId();

    /** null clears the owner. */
    void setOwnerId(@Nullable UUID ownerId);

    /** The owner entity when it is in the same level, else null. */
    @Nullable LivingEntity getTrueOwner();

    void setHasLifespan(boolean hasLifespan);
}
