// Stand-in of Minecraft's Slot (plain, for running the mod here).
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    /** Index in the menu's slot list (set by addSlot). */
    public int index;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public int getContainerSlot() { return slot; }
    public ItemStack m_7993_() { return container.m_8020_(slot); }
    public boolean hasItem() { return !m_7993_().m_41619_(); }
    public void m_5852_(ItemStack stack) { container.m_6836_(slot, stack); m_6654_(); }
    public void setByPlayer(ItemStack stack) { m_5852_(stack); }
    public void m_6654_() { container.m_6596_(); }
    public boolean m_5857_(ItemStack stack) { return true; }
    public int m_6641_() { return container.getMaxStackSize(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.getMaxStackSize()); }
    public ItemStack remove(int amount) { return container.m_7407_(slot, amount); }
    public boolean mayPickup(Player player) { return true; }
    public void onTake(Player player, ItemStack stack) { m_6654_(); }

    /** Puts up to {@code increment} of the stack into this slot; returns what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (!stack.m_41619_() && m_5857_(stack)) {
            ItemStack cur = m_7993_();
            int n = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - cur.m_41613_());
            if (n <= 0) return stack;
            if (cur.m_41619_()) {
                setByPlayer(stack.split(n));
            } else if (ItemStack.m_150942_(cur, stack)) {
                stack.m_41774_(n);
                cur.grow(n);
                setByPlayer(cur);
            }
        }
        return stack;
    }

    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        // Unlike the game's slot, nothing here refuses a partial take when the player may not
        // modify the slot; only mayPickup can refuse, so a take smaller than the stack always goes
        // through.
        if (!mayPickup(player)) return Optional.empty();
        ItemStack taken = remove(Math.min(count, limit));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) setByPlayer(ItemStack.f_41583_);
        return Optional.of(taken);
    }
}
