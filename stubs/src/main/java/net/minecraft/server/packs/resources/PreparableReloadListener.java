// Stand-in of Minecraft's PreparableReloadListener (plain, for running the mod here): one synchronous reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);

    default String getName() { return getClass().getSimpleName(); }
}
