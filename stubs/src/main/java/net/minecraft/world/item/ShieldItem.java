// Stand-in of Minecraft's ShieldItem (plain, for running the mod here).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Properties properties) { super(properties); }

    @Override public EquipmentSlot getEquipmentSlot() { return EquipmentSlot.OFFHAND; }
}
