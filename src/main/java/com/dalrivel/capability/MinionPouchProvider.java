package com.dalrivel.capability;

import com.dalrivel.registry.ModCapabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one player's {@link MinionPouch} for {@link ModCapabilities#MINION_POUCH} and saves it
 * with the player.
 */
public class MinionPouchProvider implements ICapabilitySerializable<CompoundTag> {

    private final MinionPouch pouch = new MinionPouch();
    /** Built once, so every lookup hands out the same instance. */
    private final LazyOptional<MinionPouch> holder = LazyOptional.of(() -> pouch);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional.
        return ModCapabilities.MINION_POUCH.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        return pouch.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        pouch.deserializeNBT(tag);
    }
}
