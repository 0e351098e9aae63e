// Stand-in of L2Library's GeneralCapabilityHolder (plain, for running the mod here): a capability and which holders get it.
package dev.xkmc.l2library.capability.entity;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class GeneralCapabilityHolder<E extends ICapabilityProvider, C> {
    public final ResourceLocation id;
    public final Capability<C> capability;
    private final Predicate<ICapabilityProvider> proper;

    public GeneralCapabilityHolder(ResourceLocation id, Capability<C> capability, Predicate<ICapabilityProvider> proper) {
        this.id = id;
        this.capability = capability;
        this.proper = proper;
    }

    /** Whether this kind of holder carries the capability. */
    public boolean isProper(E holder) { return proper.test(holder); }

    /** The holder's capability; throws when it has none. */
    public C get(E holder) {
        return holder.getCapability(capability, null).resolve()
                .orElseThrow(() -> new IllegalStateException("no " + id + " capability on " + holder));
    }
}
