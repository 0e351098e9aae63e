// Stand-in of Minecraft's MobEffect (plain, for running the mod here): category, colour and attribute modifiers per level.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }


    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        // Modifiers are named effect here, where Minecraft names them by the effect's description
        // id.
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }

    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        // An unregistered effect gives effect.unknown here, where Minecraft gives
        // effect.unregistered_sadface.
        return id == null ? "effect.unknown" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Adds this effect's modifiers, scaled by (amplifier + 1), as transient modifiers. */
    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance inst = map.getInstance(attribute);
            if (inst == null) return;
            inst.m_22120_(m.getId());
            inst.m_22118_(new AttributeModifier(m.getId(), m_19481_() + " " + amplifier, m.getAmount() * (amplifier + 1), m.getOperation()));
        });
    }

    public void removeAttributeModifiers(AttributeMap map) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance inst = map.getInstance(attribute);
            if (inst != null) inst.m_22120_(m.getId());
        });
    }
}
