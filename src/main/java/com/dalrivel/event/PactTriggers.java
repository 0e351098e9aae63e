/*
 * Defines advancement criterion triggers with no conditions; a trigger completes as soon as game
 * code calls fire for a player. Each trigger is created and registered with CriteriaTriggers by
 * register during static initialization, in declaration order. SimpleTrigger keeps its own map
 * from PlayerAdvancements to listeners, which the overridden methods add to and remove from.
 * trigger notifies every listener stored for the given player's advancements. Its Instance ignores
 * the criterion JSON and serializes to an empty object.
 */
package com.dalrivel.event;

import com.google.gson.JsonObject;
import com.dalrivel.DalriVel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义进度触发器。
 *
 * <p>这里定义的触发器没有条件参数，触发一次即满足：
 * <ul>
 *   <li>{@link #FIRST_PACT}</li>
 *   <li>{@link #VETERAN}</li>
 * </ul>
 * </p>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PactTriggers {

    /** 首次签订契约（无需条件）。 */
    public static final SimpleTrigger FIRST_PACT = register("first_pact");

    /**
     * Registered through the same path as FIRST_PACT, right after it.
     */
    public static final SimpleTrigger VETERAN = register("veteran");

    private static SimpleTrigger register(String path) {
        SimpleTrigger t = new SimpleTrigger(DalriVel.id(path));
        CriteriaTriggers.m_10595_(t);
        return t;
    }

    /** 在指定玩家身上"无条件成功"触发。 */
    public static void fire(ServerPlayer player, SimpleTrigger trigger) {
        // A null player makes this a no-op.
        if (player == null) return;
        trigger.trigger(player);
    }

    private PactTriggers() {}

    /**
     * 一次性成功触发器：无 JSON 条件。
     *
     * <p>监听器按 PlayerAdvancements 分组保存，触发时逐个通知
     * {@link CriterionTrigger.Listener}。</p>
     */
    public static class SimpleTrigger implements CriterionTrigger<SimpleTrigger.Instance> {
        private final ResourceLocation id;
        /**
         * Sets are created on first add, and a key is dropped as soon as its set empties, so the
         * map never holds an empty set.
         */
        private final Map<PlayerAdvancements, Set<Listener<Instance>>> players = new HashMap<>();

        SimpleTrigger(ResourceLocation id) { this.id = id; }

        @Override
        public ResourceLocation m_7295_() { return id; }

        @Override
        public void m_6467_(PlayerAdvancements playerAdvancements, Listener<Instance> listener) {
            players.computeIfAbsent(playerAdvancements, k -> new HashSet<>()).add(listener);
        }

        @Override
        public void m_6468_(PlayerAdvancements playerAdvancements, Listener<Instance> listener) {
            Set<Listener<Instance>> s = players.get(playerAdvancements);
            if (s != null) {
                s.remove(listener);
                if (s.isEmpty()) players.remove(playerAdvancements);
            }
        }

        @Override
        public void m_5656_(PlayerAdvancements playerAdvancements) {
            // Drops every listener for that PlayerAdvancements at once.
            players.remove(playerAdvancements);
        }

        @Override
        public Instance m_5868_(JsonObject json, DeserializationContext ctx) {
            // The JSON is ignored, so each criterion using this trigger gets a condition-free
            // Instance.
            return new Instance(this);
        }

        void trigger(ServerPlayer player) {
            PlayerAdvancements pa = player.m_8960_();
            Set<Listener<Instance>> set = players.get(pa);
            // A player with no stored listeners returns here and nothing is notified.
            if (set == null) return;
            // 从拷贝迭代，避免回调中修改监听器导致 ConcurrentModification
            for (Listener<Instance> l : List.copyOf(set)) {
                l.m_13686_(pa);
            }
        }

        /** 条件实例：一次性。 */
        public static class Instance implements CriterionTriggerInstance {
            private final SimpleTrigger trigger;
            Instance(SimpleTrigger t) { this.trigger = t; }

            @Override public ResourceLocation m_7294_() { return trigger.m_7295_(); }

            /**
             * An empty object matches the deserializer above, which reads no fields.
             */
            @Override public JsonObject m_7683_(SerializationContext c) { return new JsonObject(); }
        }
    }

}
