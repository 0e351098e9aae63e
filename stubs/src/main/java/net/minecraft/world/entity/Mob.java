// Stand-in of Minecraft's Mob (plain, for running the mod here): equipment, target (Forge's change-target event),
// persistence, controls, and a plain vanilla AI in serverAiStep (m_8024_).
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    /** Untamed monsters look for a player this close. */
    private static final double TARGET_RANGE = 16.0;
    private static final int MELEE_COOLDOWN = 20;
    private static final int RANGED_INTERVAL = 40;

    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    protected final float[] handDropChances = {0.085F, 0.085F};
    protected final float[] armorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = new PathNavigation(this);
        this.sensing = new Sensing(this);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.f_22282_);
    }

    public LookControl m_21563_() { return lookControl; }
    public MoveControl m_21566_() { return moveControl; }
    public PathNavigation m_21573_() { return navigation; }
    public Sensing m_21574_() { return sensing; }

    // ---- target
    @Nullable public LivingEntity m_5448_() { return target; }

    /** Posts LivingChangeTargetEvent (MOB_TARGET); a cancelled event keeps the old target, else the event's new one is taken. */
    public void m_6710_(@Nullable LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!MinecraftForge.EVENT_BUS.post(event)) target = event.getNewTarget();
    }

    // ---- persistence and despawn
    public void m_21530_() { persistenceRequired = true; }

    /** shouldDespawnInPeaceful, a mixin target; monsters override it to despawn in peaceful, as vanilla. */
    public boolean m_8028_() { return false; }

    @Override
    public void checkDespawn() {
        var server = m_20194_();
        // Only the peaceful rule is kept here; vanilla also despawns mobs without persistence that
        // stay far from every player.
        if (server != null && server.m_129910_().m_5472_() == Difficulty.PEACEFUL && m_8028_()) {
            m_146870_();
        }
    }

    // ---- equipment
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems[slot.getIndex()] : armorItems[slot.getIndex()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.getType() == EquipmentSlot.Type.HAND) handItems[slot.getIndex()] = stack;
        else armorItems[slot.getIndex()] = stack;
    }

    /** Equipment drops by its drop chance (vanilla's 8.5% unless set). */
    @Override
    protected void dropCustomDeathLoot(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = slot.getType() == EquipmentSlot.Type.HAND ? handDropChances[slot.getIndex()] : armorDropChances[slot.getIndex()];
            // The roll uses the chance alone; vanilla also needs a recent player hit unless the
            // chance exceeds 1, adds looting, never drops items with Curse of Binding, and damages
            // dropped gear at random.
            if (!stack.m_41619_() && random.nextFloat() < chance) {
                spawnAtLocation(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- attacking
    @Override
    public boolean m_7327_(Entity target) {
        // Only the attribute damage is dealt; vanilla also adds enchantment damage, knockback,
        // fire aspect and enchantment effects.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt) setLastHurtMob(target);
        return hurt;
    }

    // ---- ticking
    @Override
    public void tick() {
        if (!m_9236_().m_5776_()) checkDespawn();
        if (!isRemoved()) super.tick();
    }

    /**
     * serverAiStep, plain vanilla AI: an untamed monster picks the nearest player within 16 blocks that it is not allied to;
     * a mob with a target walks to it and attacks in reach (ranged mobs shoot); then navigation, move and look
     * controls run. The mod's mixin runs at the end of this method.
     */
    protected void m_8024_() {
        if (target != null && (!target.m_6084_() || target.m_9236_() != m_9236_()
                || target instanceof Player p && (p.m_7500_() || p.m_5833_()))) {
            m_6710_(null);
        }
        // Vanilla mobs have no built-in search like this; their target goals choose targets.
        if (target == null && this instanceof Enemy && f_19797_ % 10 == 0) {
            Player nearest = findPlayerToTarget();
            if (nearest != null) m_6710_(nearest);
        }
        if (attackCooldown > 0) attackCooldown--;
        if (target != null) attackTarget(target);
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }

    @Nullable
    private Player findPlayerToTarget() {
        Player best = null;
        double bestDist = TARGET_RANGE * TARGET_RANGE;
        for (Player player : m_9236_().players()) {
            if (!player.m_6084_() || player.m_7500_() || player.m_5833_() || m_7307_(player)) continue;
            double d = m_20280_(player);
            if (d <= bestDist) {
                bestDist = d;
                best = player;
            }
        }
        return best;
    }

    /** Melee needs an attack damage attribute; ranged mobs keep about 15 blocks and shoot every 2 seconds. */
    protected void attackTarget(LivingEntity target) {
        lookControl.m_24960_(target, 30.0F, 30.0F);
        double dist = m_20280_(target);
        if (this instanceof RangedAttackMob ranged) {
            if (dist > 15.0 * 15.0 || !sensing.m_148306_(target)) navigation.moveTo(target, 1.0);
            else navigation.m_26573_();
            if (f_19797_ % RANGED_INTERVAL == 0 && dist <= 15.0 * 15.0 && sensing.m_148306_(target)) {
                ranged.m_6504_(target, 1.0F);
            }
            return;
        }
        if (!getAttributes().hasAttribute(Attributes.f_22281_)) return;
        navigation.moveTo(target, 1.0);
        double reach = m_20205_() * 2.0F * m_20205_() * 2.0F + target.m_20205_();
        if (dist <= reach && attackCooldown <= 0) {
            attackCooldown = MELEE_COOLDOWN;
            m_6674_(InteractionHand.MAIN_HAND);
            m_7327_(target);
        }
    }

    // ---- saving
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Drop chances, loot pickup, left-handedness and NoAI are not saved, unlike vanilla.
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128365_("HandItems", stacks(handItems));
        tag.m_128365_("ArmorItems", stacks(armorItems));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        readStacks(tag.m_128437_("HandItems", 10), handItems);
        readStacks(tag.m_128437_("ArmorItems", 10), armorItems);
    }

    private static ListTag stacks(ItemStack[] items) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) list.add(stack.m_41739_(new CompoundTag()));
        return list;
    }

    private static void readStacks(ListTag list, ItemStack[] into) {
        for (int i = 0; i < into.length && i < list.size(); i++) into[i] = ItemStack.m_41712_(list.m_128728_(i));
    }
}
