// Stand-in of Minecraft's SimpleContainer (plain, for running the mod here).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return size; }
    @Override public boolean m_7983_() { for (ItemStack s : items) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.f_41583_; }

    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.split(amount);
        if (s.m_41619_()) items.set(slot, ItemStack.f_41583_);
        m_6596_();
        return out;
    }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return s;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > getMaxStackSize()) stack.m_41764_(getMaxStackSize());
        m_6596_();
    }

    /**
     * Does nothing here, where Minecraft's SimpleContainer notifies its registered listeners of
     * each change.
     */
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { items.clear(); m_6596_(); }
}
