// Stand-in of Minecraft's player Inventory (plain, for running the mod here): 36 main slots (0-8 hotbar),
// 4 armour slots (36-39: feet, legs, chest, head) and the offhand (40).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public static boolean isHotbarSlot(int i) { return i >= 0 && i < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.f_41583_; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) return i;
        return -1;
    }

    private boolean canStack(ItemStack there, ItemStack stack) {
        return !there.m_41619_() && ItemStack.m_150942_(there, stack) && there.isStackable()
                && there.m_41613_() < Math.min(there.getMaxStackSize(), getMaxStackSize());
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (canStack(getSelected(), stack)) return selected;
        if (canStack(offhand.get(0), stack)) return 40;
        for (int i = 0; i < items.size(); i++) if (canStack(items.get(i), stack)) return i;
        return -1;
    }

    /** Moves as much of the stack as fits into slot {@code i}; returns the count left over. */
    private int addResource(int i, ItemStack stack) {
        ItemStack there = m_8020_(i);
        if (there.m_41619_()) {
            there = stack.m_41777_();
            there.m_41764_(0);
            m_6836_(i, there);
        }
        int n = Math.min(stack.m_41613_(), Math.min(stack.getMaxStackSize(), getMaxStackSize()) - there.m_41613_());
        if (n <= 0) return stack.m_41613_();
        there.grow(n);
        return stack.m_41613_() - n;
    }

    private int addResource(ItemStack stack) {
        int i = getSlotWithRemainingSpace(stack);
        if (i == -1) i = getFreeSlot();
        return i == -1 ? stack.m_41613_() : addResource(i, stack);
    }

    /** Adds the stack (it is shrunk by what went in); true when something went in. Creative players take all. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (stack.isDamaged()) {
            int free = getFreeSlot();
            if (free >= 0) {
                items.set(free, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        } else {
            int last;
            do {
                last = stack.m_41613_();
                stack.m_41764_(addResource(stack));
            } while (!stack.m_41619_() && stack.m_41613_() < last);
        }
        if (stack.m_41613_() == before && f_35978_ != null && f_35978_.m_7500_()) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot[0] < c.size()) return c;
            slot[0] -= c.size();
        }
        return null;
    }

    @Override public int m_6643_() { return items.size() + armor.size() + offhand.size(); }

    @Override public boolean m_7983_() {
        for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> c = slot < 0 ? null : compartment(i);
        return c == null ? ItemStack.f_41583_ : c.get(i[0]);
    }

    @Override public ItemStack m_7407_(int slot, int amount) {
        int[] i = {slot};
        NonNullList<ItemStack> c = slot < 0 ? null : compartment(i);
        if (c == null || c.get(i[0]).m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = c.get(i[0]).split(amount);
        if (c.get(i[0]).m_41619_()) c.set(i[0], ItemStack.f_41583_);
        return out;
    }

    @Override public ItemStack m_8016_(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> c = slot < 0 ? null : compartment(i);
        if (c == null) return ItemStack.f_41583_;
        ItemStack s = c.get(i[0]);
        c.set(i[0], ItemStack.f_41583_);
        return s;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        int[] i = {slot};
        NonNullList<ItemStack> c = slot < 0 ? null : compartment(i);
        if (c != null) c.set(i[0], stack);
    }

    /**
     * Does nothing here, while Minecraft's Inventory counts each change.
     */
    @Override public void m_6596_() {}
    /**
     * Here only the owning player passes; Minecraft's version also fails once that player is
     * removed or more than 8 blocks away.
     */
    @Override public boolean m_6542_(Player player) { return player == f_35978_; }
    @Override public void m_6211_() { for (NonNullList<ItemStack> c : compartments) c.clear(); }

    /** Vanilla layout: main slots 0-35, armour 100-103, offhand 150. */
    public ListTag save(ListTag list) {
        for (int k = 0; k < compartments.size(); k++) {
            int base = k == 0 ? 0 : k == 1 ? 100 : 150;
            NonNullList<ItemStack> c = compartments.get(k);
            for (int i = 0; i < c.size(); i++) {
                if (c.get(i).m_41619_()) continue;
                CompoundTag t = new CompoundTag();
                t.putByte("Slot", (byte) (base + i));
                c.get(i).m_41739_(t);
                list.add(t);
            }
        }
        return list;
    }

    public void load(ListTag list) {
        m_6211_();
        for (int n = 0; n < list.size(); n++) {
            CompoundTag t = list.m_128728_(n);
            int slot = t.getByte("Slot") & 255;
            ItemStack s = ItemStack.m_41712_(t);
            if (s.m_41619_()) continue;
            if (slot < items.size()) items.set(slot, s);
            else if (slot >= 100 && slot < 100 + armor.size()) armor.set(slot - 100, s);
            else if (slot >= 150 && slot < 150 + offhand.size()) offhand.set(slot - 150, s);
        }
    }
}
