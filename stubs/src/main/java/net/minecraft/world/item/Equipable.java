// Stand-in of Minecraft's Equipable (plain, for running the mod here).
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    @Nullable
    static Equipable get(ItemStack stack) {
        return stack.m_41720_() instanceof Equipable e ? e : null;
    }
}
