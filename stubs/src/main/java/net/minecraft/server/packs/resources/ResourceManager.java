// Stand-in of Minecraft's ResourceManager (plain, for running the mod here).
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every data/<ns>/<path>/... file, keyed <ns>:<path>/...; later packs replace earlier ones. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
