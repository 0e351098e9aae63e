// Stand-in of Minecraft's Container (plain, for running the mod here).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);

    default int getMaxStackSize() { return 64; }
    default void m_5856_(Player player) {}
    default void stopOpen(Player player) {}
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
}
