// Stand-in of Minecraft's Player (plain, for running the mod here): name, inventory, creative flag, messages.
package net.minecraft.world.entity.player;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, or null when none is open (no inventory menu here). */
    @Nullable public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.f_22281_, 1.0).add(Attributes.f_22279_, 0.1)
                .add(Attributes.f_22283_).add(Attributes.LUCK);
    }

    public Inventory m_150109_() { return inventory; }

    public void closeContainer() { containerMenu = null; }

    /** As vanilla: a menu that is no longer valid for this player closes. */
    @Override
    public void tick() {
        super.tick();
        if (!m_9236_().m_5776_() && containerMenu != null && !containerMenu.m_6875_(this)) closeContainer();
    }
    public abstract boolean m_7500_();
    @Override public boolean m_5833_() { return false; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public String m_6302_() { return name; }
    /**
     * Fixed at the standing height, while Minecraft's lowers it when crouching or swimming.
     */
    @Override public float getEyeHeight() { return 1.62F; }

    /** Shown to this player's client; a plain player has none. */
    public void m_5661_(Component message, boolean actionBar) {}

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft decides this from the gamerules for drowning, fall, fire and freeze damage,
        // and blocks creative damage through the abilities' invulnerable flag in hurt rather than
        // here.
        return m_7500_() && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> m_150109_().getSelected();
            case OFFHAND -> m_150109_().offhand.get(0);
            default -> m_150109_().armor.get(slot.getIndex());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> m_150109_().items.set(m_150109_().selected, stack);
            case OFFHAND -> m_150109_().offhand.set(0, stack);
            default -> m_150109_().armor.set(slot.getIndex(), stack);
        }
    }

    /** As vanilla without keepInventory: the inventory drops on death. */
    @Override
    protected void dropCustomDeathLoot(DamageSource source) {
        // This ignores keepInventory and the vanishing curse, both of which Minecraft checks
        // before dropping.
        for (int i = 0; i < m_150109_().m_6643_(); i++) spawnAtLocation(m_150109_().m_8020_(i));
        m_150109_().m_6211_();
    }

    /** A dead player stays until the host respawns it. */
    @Override
    protected void tickDeath() { deathTime++; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the inventory and selected slot are saved here; Minecraft's Player also saves
        // experience, abilities, food and the ender chest.
        tag.m_128365_("Inventory", m_150109_().save(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", m_150109_().selected);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        m_150109_().load(tag.m_128437_("Inventory", 10));
        m_150109_().selected = tag.m_128451_("SelectedItemSlot");
    }
}
