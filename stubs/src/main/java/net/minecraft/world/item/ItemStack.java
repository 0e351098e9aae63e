// Stand-in of Minecraft's ItemStack (plain, for running the mod here): item, count, damage and NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void grow(int n) { m_41764_(m_41613_() + n); }
    public void m_41774_(int n) { grow(-n); }

    /** Takes up to n off this stack into a new stack. */
    public ItemStack split(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack out = copyWithCount(k);
        m_41774_(k);
        return out;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    public ItemStack copyWithCount(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack c = m_41777_();
        c.m_41764_(n);
        return c;
    }

    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    /**
     * Only the item's max damage decides here, whereas the game also treats a stack whose tag sets
     * Unbreakable as not damageable.
     */
    public boolean isDamageableItem() { return !m_41619_() && item.getMaxDamage() > 0; }
    public int getDamageValue() { return tag == null ? 0 : Math.max(0, tag.m_128451_("Damage")); }
    public void setDamageValue(int damage) { getOrCreateTag().m_128405_("Damage", Math.max(0, damage)); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    @Nullable public CompoundTag m_41783_() { return tag; }
    public boolean hasTag() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public Rarity getRarity() { return m_41720_().getRarity(this); }
    public String getDescriptionId() { return m_41720_().getDescriptionId(this); }

    /** The custom name (display.Name, plain text here) or the item's name. */
    public Component getHoverName() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", Tag.TAG_STRING)) return Component.m_237113_(display.m_128461_("Name"));
        return m_41720_().getName(this);
    }

    public ItemStack setHoverName(@Nullable Component name) {
        if (name == null) getOrCreateTag().m_128469_("display").m_128473_("Name");
        else {
            CompoundTag display = getOrCreateTag().m_128469_("display");
            // Only the name's plain string is kept, so its style is lost, whereas the game stores
            // the whole component as JSON.
            display.m_128359_("Name", name.getString());
            tag.m_128365_("display", display);
        }
        return this;
    }

    /** Writes id, Count and tag into the given compound. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        try {
            ResourceLocation id = new ResourceLocation(in.m_128461_("id"));
            Item item = ForgeRegistries.ITEMS.getValue(id);
            ItemStack s = new ItemStack(item, in.getByte("Count"));
            if (in.m_128425_("tag", Tag.TAG_COMPOUND)) s.tag = in.m_128469_("tag").m_6426_();
            return s.m_41619_() ? f_41583_ : s;
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
