// Stand-in of Minecraft's ItemEntity (plain, for running the mod here): an item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        // Unlike Minecraft, this sets no random starting motion or spin.
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack m_32055_() { return item; }
    public void setItem(ItemStack stack) { item = stack; }

    /** Empty stacks vanish; items despawn after 5 minutes, as vanilla. */
    @Override
    public void tick() {
        super.tick();
        if (!m_9236_().m_5776_() && (item.m_41619_() || ++age >= 6000)) m_146870_();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only Age and Item are saved here; Minecraft also stores Health and PickupDelay.
        tag.m_128405_("Age", age);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.m_128451_("Age");
        setItem(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (item.m_41619_()) m_146870_();
    }
}
