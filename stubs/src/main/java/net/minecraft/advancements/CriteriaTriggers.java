// Stand-in of Minecraft's CriteriaTriggers (plain, for running the mod here): the table of criterion triggers by id.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new LinkedHashMap<>();

    public static <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.containsKey(trigger.m_7295_())) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        CRITERIA.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    @Nullable
    public static CriterionTrigger<?> getCriterion(ResourceLocation id) { return CRITERIA.get(id); }

    public static Collection<CriterionTrigger<?>> all() { return CRITERIA.values(); }
}
