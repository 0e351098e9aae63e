// Stand-in of L2Library's registrate RegistryInstance (plain, for running the mod here): a custom registry handle.
package dev.xkmc.l2library.base;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

public class RegistryInstance<E> implements Supplier<IForgeRegistry<E>> {
    private final IForgeRegistry<E> registry;

    public RegistryInstance(ResourceLocation name) {
        ResourceKey<Registry<E>> key = ResourceKey.createRegistryKey(name);
        this.registry = new ForgeRegistry<>(key, null);
    }

    @Override
    public IForgeRegistry<E> get() { return registry; }
}
