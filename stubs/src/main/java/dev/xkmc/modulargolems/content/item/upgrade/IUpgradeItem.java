// Stand-in of Modular Golems' IUpgradeItem (plain, for running the mod here).
package dev.xkmc.modulargolems.content.item.upgrade;

import java.util.List;

import dev.xkmc.modulargolems.content.modifier.base.ModifierInstance;

public interface IUpgradeItem {
    /** The modifiers this upgrade gives a golem. */
    List<ModifierInstance> get();
}
