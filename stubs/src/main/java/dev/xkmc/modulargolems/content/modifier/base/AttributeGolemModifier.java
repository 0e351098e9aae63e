// Stand-in of Modular Golems' AttributeGolemModifier (plain, for running the mod here): stat bonuses per level.
package dev.xkmc.modulargolems.content.modifier.base;

import java.util.function.Supplier;

import dev.xkmc.modulargolems.content.core.GolemStatType;

public class AttributeGolemModifier extends GolemModifier {
    public final AttrEntry[] entries;

    public AttributeGolemModifier(int maxLevel, AttrEntry... entries) {
        super(maxLevel);
        this.entries = entries;
    }

    /** One stat of the modifier: value per level. */
    public record AttrEntry(Supplier<GolemStatType> type, double perLevel) {
        public double getValue(int level) { return perLevel * level; }
    }
}
