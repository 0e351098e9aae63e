// Stand-in of Minecraft's AttributeMap (plain, for running the mod here): an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values().forEach((attribute, base) -> {
            AttributeInstance inst = new AttributeInstance(attribute);
            inst.setBaseValue(base);
            instances.put(attribute, inst);
        });
    }

    @Nullable public AttributeInstance getInstance(Attribute attribute) { return instances.get(attribute); }
    public boolean hasAttribute(Attribute attribute) { return instances.containsKey(attribute); }
    public Collection<AttributeInstance> all() { return instances.values(); }

    public double getValue(Attribute attribute) {
        AttributeInstance inst = instances.get(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return inst.getValue();
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance inst : instances.values()) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(inst.getAttribute());
            if (id == null) continue;
            CompoundTag tag = inst.save();
            tag.m_128359_("Name", id.toString());
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
            Attribute attribute = id == null ? null : ForgeRegistries.ATTRIBUTES.getValue(id);
            if (attribute == null) continue;
            // An attribute that the type's supplier lacks gets a new instance here; in vanilla,
            // getInstance yields null for it and the saved entry is skipped.
            instances.computeIfAbsent(attribute, AttributeInstance::new).load(tag);
        }
    }
}
