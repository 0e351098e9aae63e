// Stand-in of Forge's ForgeRegistry (plain, for running the mod here): an ordered two-way name map.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    @Nullable private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    /** A bare name is taken in the minecraft namespace. */
    @Override public void register(String name, V value) { register(new ResourceLocation(name), value); }

    /**
     * No lock check: Forge refuses additions once a registry is locked, while this accepts new
     * entries at any time.
     */
    @Override public void register(ResourceLocation name, V value) {
        if (value == null) throw new IllegalArgumentException("Can't register null value to " + getRegistryName() + ": " + name);
        if (byName.containsKey(name))
            throw new IllegalStateException("Duplicate registration " + name + " in " + getRegistryName());
        if (byValue.containsKey(value))
            throw new IllegalStateException("Value already registered as " + byValue.get(value) + " in " + getRegistryName());
        byName.put(name, value);
        byValue.put(value, name);
    }

    @Override public boolean containsKey(ResourceLocation name) { return byName.containsKey(name); }
    @Override public boolean containsValue(V value) { return byValue.containsKey(value); }
    @Override public boolean isEmpty() { return byName.isEmpty(); }

    @Override @Nullable public V getValue(ResourceLocation name) {
        V v = byName.get(name);
        return v == null && defaultKey != null ? byName.get(defaultKey) : v;
    }

    @Override @Nullable public ResourceLocation getKey(V value) {
        ResourceLocation k = byValue.get(value);
        return k == null ? defaultKey : k;
    }

    @Override @Nullable public ResourceLocation getDefaultKey() { return defaultKey; }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byName.keySet()); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(byName.values()); }

    @Override public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        byName.forEach((k, v) -> out.add(Map.entry(ResourceKey.create(key, k), v)));
        return out;
    }

    @Override public Iterator<V> iterator() { return getValues().iterator(); }

    @Override public String toString() { return "Registry[" + getRegistryName() + "]"; }
}
