// Stand-in of Forge's CapabilityProvider (plain, for running the mod here).
package net.minecraftforge.common.capabilities;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** Base of capability holders (Entity): keeps what AttachCapabilitiesEvent gave it and saves the serializable ones. */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps = Map.of();
    private List<Runnable> listeners = List.of();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps = Map.copyOf(event.getCapabilities());
        listeners = List.copyOf(event.getListeners());
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> ret = p.getCapability(cap, side);
            if (ret.isPresent()) return ret;
        }
        return LazyOptional.empty();
    }

    /** The serializable providers' data keyed by their attach id, or null when there are none. */
    @SuppressWarnings("unchecked")
    protected final @Nullable CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((key, p) -> {
            if (p instanceof ICapabilitySerializable<?> s) tag.m_128365_(key.toString(), ((ICapabilitySerializable<Tag>) s).serializeNBT());
        });
        return tag.isEmpty() ? null : tag;
    }

    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundTag tag) {
        caps.forEach((key, p) -> {
            Tag t = tag.m_128423_(key.toString());
            if (t != null && p instanceof ICapabilitySerializable<?> s) ((ICapabilitySerializable<Tag>) s).deserializeNBT(t);
        });
    }

    /** The holder was removed: capabilities read as empty; the attach listeners run. */
    public void invalidateCaps() {
        valid = false;
        listeners.forEach(Runnable::run);
    }

    /** Makes invalidated capabilities readable again (Forge: for copying data off a removed player). */
    public void reviveCaps() { valid = true; }

    /** The ids the attached providers were added under (for the host's info verb). */
    public java.util.Set<ResourceLocation> capabilityIds() { return caps.keySet(); }
}
