// Stand-in of Minecraft's LivingEntity (plain, for running the mod here): attributes, health, hurt and death
// (Forge's hurt, death and drops events), effects, equipment modifiers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private static final UUID[] ARMOR_MODIFIER_UUIDS = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};
    private static final UUID WEAPON_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    public int invulnerableTime;
    public int deathTime;
    protected boolean dead;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable protected List<ItemEntity> captureDrops;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        // A type with no default attributes falls back to the living set here; the game has no
        // such fallback.
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    // ---- attributes and health
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.getInstance(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.getValue(attribute); }
    public int getArmorValue() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(m_21233_(), value)); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !isRemoved() && health > 0.0F; }
    public RandomSource m_217043_() { return random; }
    public MobType m_6336_() { return MobType.UNDEFINED; }

    // ---- who hurt whom
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }

    public void m_6703_(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
            lastHurtMobTimestamp = f_19797_;
        }
    }

    // ---- equipment
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof Equipable equipable ? equipable.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }

    /** As vanilla each tick: an item worn in its slot adds its attribute modifiers (armor, sword damage). */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (ItemStack.m_150942_(now, before) && now.m_41613_() == before.m_41613_()) continue;
            setItemModifiers(slot, before, false);
            setItemModifiers(slot, now, true);
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    /**
     * Only armor in its own slot and main-hand swords give modifiers here, with no attack speed
     * from swords; the game applies each item's own modifiers for the slot.
     */
    private void setItemModifiers(EquipmentSlot slot, ItemStack stack, boolean add) {
        if (stack.m_41619_()) return;
        if (stack.m_41720_() instanceof ArmorItem armor && armor.getEquipmentSlot() == slot) {
            UUID id = ARMOR_MODIFIER_UUIDS[slot.getIndex()];
            setModifier(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", armor.m_40404_(), AttributeModifier.Operation.ADDITION), add);
            setModifier(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", armor.m_40405_(), AttributeModifier.Operation.ADDITION), add);
        } else if (stack.m_41720_() instanceof SwordItem sword && slot == EquipmentSlot.MAINHAND) {
            setModifier(Attributes.f_22281_, new AttributeModifier(WEAPON_DAMAGE_UUID, "Weapon modifier", sword.getDamage(), AttributeModifier.Operation.ADDITION), add);
        }
    }

    private void setModifier(Attribute attribute, AttributeModifier modifier, boolean add) {
        AttributeInstance inst = m_21051_(attribute);
        if (inst == null) return;
        inst.m_22120_(modifier.getId());
        if (add) inst.m_22118_(modifier);
    }

    // ---- effects
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean hasEffect(MobEffect effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }

    /**
     * No immunity check and no Forge effect events here; Forge posts applicable and added events
     * from this method.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().addAttributeModifiers(attributes, instance.m_19564_());
            return true;
        }
        if (existing.update(instance)) {
            existing.m_19544_().addAttributeModifiers(attributes, existing.m_19564_());
            return true;
        }
        return false;
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) effect.removeAttributeModifiers(attributes);
        return removed != null;
    }

    private void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.tick()) m_21195_(inst.m_19544_());
        }
    }

    // ---- hurt and death
    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Vanilla's flow: hurt cooldown, LivingHurtEvent and (after armor) LivingDamageEvent in actuallyHurt, attacker bookkeeping, death at zero. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No LivingAttackEvent is posted first, unlike Forge, where cancelling it stops the
        // damage.
        if (isInvulnerableTo(source) || m_9236_().m_5776_() || isRemoved() || m_21224_()) return false;
        if (invulnerableTime > 10 && !source.m_269533_(DamageTypeTags.f_268738_)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            living.setLastHurtMob(this);
        }
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        // Death follows with no totem of undying check, knockback or shield blocking, all of which
        // the game has.
        if (m_21224_()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        if (!source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = getArmorValue(), toughness = (float) m_21133_(Attributes.f_22285_);
            float f = 2.0F + toughness / 4.0F;
            float reduced = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / f));
            amount = amount * (1.0F - reduced / 25.0F);
        }
        // The game also applies the resistance effect, protection enchantments and absorption
        // hearts before this event and wears the armor down; none of that happens here.
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (amount != 0.0F) m_21153_(health - amount);
    }

    /** LivingDeathEvent (cancel keeps it alive), then the drops through LivingDropsEvent. */
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (isRemoved() || dead) return;
        // Kill credit, the wither rose and the death pose that the game handles at this point are
        // left out.
        dead = true;
        if (!m_9236_().m_5776_()) dropAllDeathLoot(source);
    }

    protected void dropAllDeathLoot(DamageSource source) {
        captureDrops = new ArrayList<>();
        dropFromLootTable(source);
        dropCustomDeathLoot(source);
        List<ItemEntity> drops = captureDrops;
        captureDrops = null;
        // Looting is always 0 here, and equipment and experience drops are absent; Forge passes
        // the killer's looting level.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, lastHurtByPlayerTime > 0))) {
            for (ItemEntity drop : drops) {
                if (!drop.isRemoved()) m_9236_().m_7967_(drop);
            }
        }
    }

    /** The type's plain drop table (items looked up in ForgeRegistries.ITEMS). */
    protected void dropFromLootTable(DamageSource source) {
        for (EntityType.Drop drop : m_6095_().getDrops()) {
            int count = drop.min() + random.nextInt(drop.max() - drop.min() + 1);
            var item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(drop.item());
            if (count > 0 && item != null) spawnAtLocation(new ItemStack(item, count));
        }
    }

    protected void dropCustomDeathLoot(DamageSource source) {}

    /** Drops a stack here: into the death drops while dying, else straight into the level. */
    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.m_41619_()) return null;
        // Items appear half a block up with no pickup delay; the game's spawnAtLocation uses no
        // offset and sets the default delay.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.5, m_20189_(), stack.m_41777_());
        if (captureDrops != null) captureDrops.add(item);
        else m_9236_().m_7967_(item);
        return item;
    }

    /** Mobs leave 20 ticks after dying, as vanilla. */
    protected void tickDeath() {
        if (++deathTime >= 20 && !m_9236_().m_5776_() && !isRemoved()) remove(RemovalReason.KILLED);
    }

    // ---- attacking
    public void m_6674_(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
        swingingArm = hand;
    }

    public boolean m_7327_(Entity target) {
        setLastHurtMob(target);
        return false;
    }

    // ---- ticking
    @Override
    public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            m_6703_(null);
        }
        if (m_21224_()) tickDeath();
    }

    @Override
    public void tick() {
        // No LivingTickEvent is posted, unlike Forge, where cancelling it skips the living tick.
        super.tick();
        if (isRemoved()) return;
        if (!m_9236_().m_5776_()) detectEquipmentUpdates();
        tickEffects();
        // A swing always lasts 6 ticks here; in the game haste and mining fatigue change its
        // length.
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        if (!m_21224_()) aiStep();
    }

    public void aiStep() {
        // Only the server AI runs here; the game's aiStep also handles jumping, travel and
        // pushing.
        if (!m_9236_().m_5776_()) m_8024_();
    }

    protected void m_8024_() {}

    // ---- saving
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128365_("Attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance inst : activeEffects.values()) list.add(inst.save(new CompoundTag()));
            tag.m_128365_("ActiveEffects", list);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9)) attributes.load(tag.m_128437_("Attributes", 10));
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance inst = MobEffectInstance.load(effects.m_128728_(i));
            if (inst != null) m_7292_(inst);
        }
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
    }
}
