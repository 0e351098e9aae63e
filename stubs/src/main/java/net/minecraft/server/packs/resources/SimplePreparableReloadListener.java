// Stand-in of Minecraft's SimplePreparableReloadListener (plain, for running the mod here): prepare, then apply.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    /**
     * Both steps run on the caller's thread, where Minecraft prepares asynchronously.
     */
    @Override
    public final void reload(ResourceManager manager) {
        T prepared = m_5944_(manager, InactiveProfiler.INSTANCE);
        m_5787_(prepared, manager, InactiveProfiler.INSTANCE);
    }

    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
