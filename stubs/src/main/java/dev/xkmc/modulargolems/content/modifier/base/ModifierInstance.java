// Stand-in of Modular Golems' ModifierInstance (plain, for running the mod here).
package dev.xkmc.modulargolems.content.modifier.base;

public record ModifierInstance(GolemModifier mod, int level) {
}
