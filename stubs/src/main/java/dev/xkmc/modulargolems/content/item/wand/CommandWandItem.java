// Stand-in of Modular Golems' CommandWandItem (plain, for running the mod here): the golem command wand. No golems
// exist here, so on its own it does nothing; the mod decides what it does to minions.
package dev.xkmc.modulargolems.content.item.wand;

import net.minecraft.world.item.Item;

public class CommandWandItem extends Item {
    public CommandWandItem(Properties properties) { super(properties); }
}
