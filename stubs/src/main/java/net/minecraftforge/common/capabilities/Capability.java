// Stand-in of Forge's Capability (plain, for running the mod here).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** A capability key, one per type name (CapabilityManager hands them out). */
public final class Capability<T> {
    private final String name;
    boolean registered;

    Capability(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isRegistered() { return registered; }

    /** inst when toCheck is this capability, else empty. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() { return "Capability[" + name + "]"; }
}
