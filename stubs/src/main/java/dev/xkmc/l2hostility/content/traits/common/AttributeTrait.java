// Stand-in of L2Hostility's AttributeTrait (plain, for running the mod here): a trait adding an attribute bonus per level.
package dev.xkmc.l2hostility.content.traits.common;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Supplier;

import dev.xkmc.l2hostility.content.traits.base.MobTrait;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AttributeTrait extends MobTrait {
    private final Supplier<Attribute> attribute;
    private final double perLevel;
    private final AttributeModifier.Operation operation;
    private final String name;

    public AttributeTrait(int maxLevel, String name, Supplier<Attribute> attribute, double perLevel,
                          AttributeModifier.Operation operation, String... blacklist) {
        super(maxLevel, blacklist);
        this.name = name;
        this.attribute = attribute;
        this.perLevel = perLevel;
        this.operation = operation;
    }

    private UUID id() { return UUID.nameUUIDFromBytes(("l2hostility:trait." + name).getBytes(StandardCharsets.UTF_8)); }

    @Override
    public void initialize(LivingEntity entity, int level) {
        AttributeInstance inst = entity.m_21051_(attribute.get());
        if (inst == null) return;
        inst.m_22120_(id());
        inst.m_22118_(new AttributeModifier(id(), "l2hostility." + name, perLevel * level, operation));
    }
}
