// Stand-in of Minecraft's CriterionTrigger (plain, for running the mod here).
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.Objects;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();

    void m_6467_(PlayerAdvancements advancements, Listener<T> listener);

    void m_6468_(PlayerAdvancements advancements, Listener<T> listener);

    void m_5656_(PlayerAdvancements advancements);

    T m_5868_(JsonObject json, DeserializationContext context);

    /** One criterion of one advancement waiting for its trigger; run() awards it. */
    class Listener<T extends CriterionTriggerInstance> {
        private final T trigger;
        private final Advancement advancement;
        private final String criterion;

        public Listener(T trigger, Advancement advancement, String criterion) {
            this.trigger = trigger;
            this.advancement = advancement;
            this.criterion = criterion;
        }

        public T getTriggerInstance() { return trigger; }

        public void m_13686_(PlayerAdvancements advancements) { advancements.award(advancement, criterion); }

        @Override
        public boolean equals(Object o) {
            return o instanceof Listener<?> l && trigger.equals(l.trigger) && advancement.equals(l.advancement) && criterion.equals(l.criterion);
        }

        @Override
        public int hashCode() { return Objects.hash(trigger, advancement, criterion); }
    }
}
