// Stand-in of Minecraft's ServerAdvancementManager (plain, for running the mod here): advancements from data/<ns>/advancements/*.json.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("Advancements");
    private static final String DIR = "advancements";
    private Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, Advancement> loaded = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : manager.m_214159_(DIR, p -> p.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(e.getKey().m_135827_(), path.substring(DIR.length() + 1, path.length() - 5));
            try (BufferedReader reader = e.getValue().m_215508_()) {
                loaded.put(id, new Advancement(id, JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (Exception ex) {
                LOGGER.error("Parsing error loading advancement {}: {}", id, ex.toString());
            }
        }
        advancements = loaded;
        LOGGER.info("Loaded {} advancements", loaded.size());
    }

    public Collection<Advancement> getAllAdvancements() { return advancements.values(); }

    @Nullable
    public Advancement getAdvancement(ResourceLocation id) { return advancements.get(id); }
}
