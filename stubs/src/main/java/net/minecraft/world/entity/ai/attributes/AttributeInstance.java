// Stand-in of Minecraft's AttributeInstance (plain, for running the mod here): base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new LinkedHashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }

    public Collection<AttributeModifier> getModifiers() { return new ArrayList<>(modifiers.values()); }
    public Set<AttributeModifier> m_22122_() { return new LinkedHashSet<>(modifiers.values()); }

    private void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22118_(AttributeModifier modifier) { addModifier(modifier); }

    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
        permanent.add(modifier.getId());
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /**
     * The value is recomputed on each call and never reported as changed; vanilla caches the value
     * and marks the instance dirty on every change so it can sync.
     */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) base += m.getAmount();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.getAmount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.getAmount();
        }
        return attribute.sanitizeValue(value);
    }

    /** Base value and permanent modifiers; transient ones are not saved. */
    public CompoundTag save() {
        // No Name key is written here, unlike vanilla; AttributeMap.save adds it.
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (UUID id : permanent) list.add(modifiers.get(id).save());
        if (!list.isEmpty()) tag.m_128365_("Modifiers", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        ListTag list = tag.m_128437_("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            AttributeModifier m = AttributeModifier.load(list.m_128728_(i));
            if (m != null) {
                modifiers.put(m.getId(), m);
                permanent.add(m.getId());
            }
        }
    }
}
