// Stand-in of Modular Golems' UpgradeItem (plain, for running the mod here): an upgrade template item.
package dev.xkmc.modulargolems.content.item.upgrade;

import java.util.List;

import dev.xkmc.modulargolems.content.modifier.base.ModifierInstance;
import net.minecraft.world.item.Item;

public class UpgradeItem extends Item implements IUpgradeItem {
    private final List<ModifierInstance> modifiers;

    public UpgradeItem(Properties properties, ModifierInstance... modifiers) {
        super(properties);
        this.modifiers = List.of(modifiers);
    }

    @Override
    public List<ModifierInstance> get() { return modifiers; }
}
