// Stand-in of Modular Golems' GolemStatType (plain, for running the mod here): a golem stat backed by an attribute.
package dev.xkmc.modulargolems.content.core;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class GolemStatType {
    private final Supplier<Attribute> attribute;

    public GolemStatType(Supplier<Attribute> attribute) { this.attribute = attribute; }

    public Attribute getAttribute() { return attribute.get(); }
}
