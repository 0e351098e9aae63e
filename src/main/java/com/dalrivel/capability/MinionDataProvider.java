package com.dalrivel.capability;

import com.dalrivel.registry.ModCapabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one mob's {@link MinionData} for {@link ModCapabilities#MINION} and saves it with the
 * entity, so the data survives a save and load and a dimension move.
 */
public class MinionDataProvider implements ICapabilitySerializable<CompoundTag> {

    private final MinionData data = new MinionData();
    /** Built once, so every lookup hands out the same instance. */
    private final LazyOptional<MinionData> holder = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional.
        return ModCapabilities.MINION.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
