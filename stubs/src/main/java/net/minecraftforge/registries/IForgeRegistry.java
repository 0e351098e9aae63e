// Stand-in of Forge's IForgeRegistry (plain, for running the mod here).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    void register(String key, V value);

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    boolean containsValue(V value);

    boolean isEmpty();

    /** The value, or the registry's default value (items: air, entity types: pig) when absent. */
    @Nullable V getValue(ResourceLocation key);

    /** The key, or the registry's default key when the value is not registered. */
    @Nullable ResourceLocation getKey(V value);

    @Nullable ResourceLocation getDefaultKey();

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
