// Stand-in of Modular Golems' GolemModifier (plain, for running the mod here): a golem modifier with a max level.
package dev.xkmc.modulargolems.content.modifier.base;

public class GolemModifier {
    public final int maxLevel;

    public GolemModifier(int maxLevel) { this.maxLevel = maxLevel; }
}
