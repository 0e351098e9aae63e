// Stand-in of Forge's RegisterEvent (plain, for running the mod here): fired on the mod bus once per registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.getRegistryKey(); }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() { return (IForgeRegistry<T>) registry; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> value) {
        if ((Object) key == registry.getRegistryKey()) ((IForgeRegistry<T>) registry).register(name, value.get());
    }

    /** Fires RegisterEvent for every registry on the given mod bus, in Forge's order. */
    public static void fireAll(net.minecraftforge.eventbus.api.IEventBus modBus) {
        for (IForgeRegistry<?> r : ForgeRegistries.ALL) modBus.post(new RegisterEvent(r));
    }
}
