// Stand-in of Minecraft's Advancement (plain, for running the mod here): id, title, criteria and requirements from its JSON.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final String title;
    /** criterion name -> {"trigger": id, "conditions": {...}} */
    private final Map<String, JsonObject> criteria = new LinkedHashMap<>();
    /** Each group needs one of its criteria done (vanilla: by default one group per criterion). */
    private final List<List<String>> requirements = new ArrayList<>();

    public Advancement(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.title = readTitle(json);
        JsonObject crit = json.getAsJsonObject("criteria");
        if (crit == null || crit.size() == 0) throw new IllegalArgumentException("Advancement " + id + " has no criteria");
        for (Map.Entry<String, JsonElement> e : crit.entrySet()) criteria.put(e.getKey(), e.getValue().getAsJsonObject());
        if (json.has("requirements")) {
            // Groups are not checked against the criteria here; Minecraft rejects a group naming
            // an unknown criterion and a criterion that is in no group.
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement n : group.getAsJsonArray()) names.add(n.getAsString());
                requirements.add(names);
            }
        } else {
            for (String name : criteria.keySet()) requirements.add(List.of(name));
        }
    }

    private static String readTitle(JsonObject json) {
        JsonObject display = json.getAsJsonObject("display");
        JsonElement t = display == null ? null : display.get("title");
        if (t == null) return null;
        if (t.isJsonPrimitive()) return t.getAsString();
        JsonObject o = t.getAsJsonObject();
        if (o.has("translate")) return Component.m_237115_(o.get("translate").getAsString()).getString();
        // Only a "translate" or "text" key is read here, so any other title component gives null
        // and the id is shown; Minecraft parses the full component.
        return o.has("text") ? o.get("text").getAsString() : null;
    }

    public ResourceLocation getId() { return id; }

    /** The display title, or the id when the advancement has none. */
    public String getTitleOrId() { return title != null ? title : id.toString(); }

    public Map<String, JsonObject> getCriteria() { return criteria; }

    public boolean isDone(Set<String> doneCriteria) {
        for (List<String> group : requirements) {
            if (group.stream().noneMatch(doneCriteria::contains)) return false;
        }
        return true;
    }

    @Override
    public String toString() { return "Advancement{" + id + "}"; }
}
