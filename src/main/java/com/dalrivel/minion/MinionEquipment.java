/*
 * Holds a fixed-size array of item stacks, at least ARMOR_SLOTS long. get and set turn null, empty
 * or zero-count stacks into the empty stack and ignore out-of-range indexes. save writes each
 * non-empty slot with its index plus the array length. load first resets every slot and then
 * restores the in-range entries. Each set and load increments a revision counter, and every change
 * is logged when the trace property is on.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/** 仆从自带物品栏。默认 30 格，前 6 格为盔甲栏，其余为物品栏。 */
public class MinionEquipment {

    /** 诊断开关：由系统属性 dalrivel.equipTrace 打开，记录每次装备变更。 */
    private static final boolean TRACE = Boolean.getBoolean("dalrivel.equipTrace");

    public static final int ARMOR_SLOTS = 6;
    /**
     * 6 armor slots plus 24 item slots gives 30.
     */
    public static final int DEFAULT_SLOTS = ARMOR_SLOTS + 24;

    private final ItemStack[] slots;

    private long revision; // 装备变更计数器，只增不清，仅供 TRACE 用

    public MinionEquipment() { this(DEFAULT_SLOTS); }

    public MinionEquipment(int size) {
        // The size is clamped to at least ARMOR_SLOTS. For example, new MinionEquipment(2) still
        // has 6 slots.
        this.slots = new ItemStack[Math.max(ARMOR_SLOTS, size)];
        for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.f_41583_;
    }

    public int size() { return slots.length; }

    public ItemStack get(int slot) {
        // An out-of-range index reads as empty instead of throwing.
        if (slot < 0 || slot >= slots.length) return ItemStack.f_41583_;
        ItemStack s = slots[slot];
        return s == null || s.m_41619_() || s.m_41613_() <= 0 ? ItemStack.f_41583_ : s;
    }

    public void set(int slot, ItemStack stack) {
        // An out-of-range write is silently ignored, but only in-range writes bump revision.
        if (slot < 0 || slot >= slots.length) return;
        slots[slot] = (stack == null || stack.m_41619_() || stack.m_41613_() <= 0)
                ? ItemStack.f_41583_ : stack;
        // 诊断：记录每次 set、当前非空槽数与 revision 计数。
        revision++;
        if (TRACE) DalriVel.LOGGER.info(
                "[Pact Minions] equip#{} set[{}] <- {} (nonEmpty={}) @{}",
                revision, slot, describe(stack), countNonEmpty(), Thread.currentThread().getName());
    }

    private static String describe(@Nullable ItemStack s) {
        if (s == null || s.m_41619_() || s.m_41613_() <= 0) return "EMPTY";
        var key = ForgeRegistries.ITEMS.getKey(s.m_41720_());
        return key + "x" + s.m_41613_();
    }

    /**
     * Any index below ARMOR_SLOTS counts as an armor slot.
     */
    public boolean isArmorSlot(int slot) { return slot < ARMOR_SLOTS; }

    public int countNonEmpty() {
        int n = 0;
        for (ItemStack s : slots) if (s != null && !s.m_41619_() && s.m_41613_() > 0) n++;
        return n;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (int i = 0; i < slots.length; i++) {
            ItemStack stack = slots[i];
            if (stack != null && !stack.m_41619_() && stack.m_41613_() > 0) {
                CompoundTag one = stack.m_41739_(new CompoundTag());
                // A stack whose saved tag comes back null is left out of the list.
                if (one == null) continue;
                CompoundTag entry = new CompoundTag();
                entry.m_128405_("Slot", i);
                entry.m_128365_("Item", one);
                list.add(entry);
            }
        }
        tag.m_128365_("Items", list);
        // Size records the array length.
        tag.m_128405_("Size", slots.length);
        return tag;
    }

    public void load(CompoundTag tag) {
        // 诊断：记录载入前后的非空槽数。
        int before = countNonEmpty();
        // A null tag leaves the slots unchanged, but revision still increments and is logged.
        if (tag != null) loadEntries(tag);
        revision++;
        if (TRACE) DalriVel.LOGGER.info(
                "[Pact Minions] equip#{} LOAD {} -> {} (size={}, tag={}) @{}",
                revision, before, countNonEmpty(), slots.length,
                tag == null ? "null" : "present", Thread.currentThread().getName());
    }

    private void loadEntries(CompoundTag tag) {
        int size = tag.m_128441_("Size") ? tag.m_128451_("Size") : DEFAULT_SLOTS;
        // Every slot is cleared first, so a slot missing from the tag ends up empty instead of
        // keeping its old item.
        for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.f_41583_;
        if (!tag.m_128441_("Items")) return;
        ListTag list = tag.m_128437_("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            // Entries with an index outside this array, such as ones saved from a larger
            // inventory, or with no Item are dropped.
            if (slot < 0 || slot >= slots.length || !entry.m_128441_("Item")) continue;
            slots[slot] = ItemStack.m_41712_((CompoundTag) entry.m_128423_("Item"));
        }
    }
}
