// Stand-in of Forge's RegistryObject (plain, for running the mod here): filled when its registry event fires.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    @Nullable private T value;

    RegistryObject(ResourceLocation name) { this.name = name; }

    /**
     * Stores the given value directly, unlike Forge, which looks the value up by name when
     * registries update.
     */
    void set(T value) { this.value = value; }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() { return name; }
    public boolean isPresent() { return value != null; }
    public Optional<T> getOptional() { return Optional.ofNullable(value); }

    @Override public String toString() { return "RegistryObject[" + name + "]"; }
}
