/*
 * Turns the armor slots of a minion's equipment into three additive attribute modifiers: armor,
 * toughness and attack. Each uses a fixed UUID, so reapplying replaces the modifier instead of
 * stacking it. Slot 4 is also mirrored into the vanilla main hand. applyAll runs apply for each
 * tamed minion that listMinions returns for an owner.
 */
package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;

/** 仆从装备属性加成：护甲/盔甲韧性/攻击力，并把手持栏同步到原版主手。 */
public final class MinionEquipmentEffects {

    /**
     * Fixed IDs let setModifier remove the previous modifier of the same kind before adding the
     * new one.
     */
    private static final UUID MOD_ARMOR = UUID.fromString("3f1c8a52-9e64-4b41-8a7d-6e2b1c0f9d11");
    private static final UUID MOD_TOUGHNESS = UUID.fromString("7b2d4e19-5c83-4a6f-9e21-3d8f0a5c7b22");
    private static final UUID MOD_ATTACK = UUID.fromString("1a9e6c37-8d52-4f03-b7c4-2e5a9d1f6b33");

    /** 重算该玩家附近名下所有仆从的装备加成。 */
    public static void applyAll(ServerPlayer owner) {
        for (Mob m : MinionHelper.listMinions(owner, 128.0)) {
            MinionData md = MinionHelper.getTamed(m);
            if (md != null) apply(m, md);
        }
    }

    private static final double SHIELD_ARMOR = 2.0; // 盔甲栏中盾牌提供的等效护甲

    public static void apply(Mob mob, MinionData data) {
        MinionEquipment eq = data.equipment();
        double armor = 0, toughness = 0, attack = 0;
        // Only slots 0 to 5 are scanned. Slot 4 is among them, so a weapon held there adds attack.
        for (int i = 0; i < MinionEquipment.ARMOR_SLOTS; i++) {
            ItemStack s = eq.get(i);
            if (s.m_41619_()) continue;
            if (s.m_41720_() instanceof ShieldItem) {
                armor += SHIELD_ARMOR; // 盾牌提供等效护甲
            } else if (s.m_41720_() instanceof ArmorItem arm) {
                float a = arm.m_40404_();
                armor += a;
                toughness += a * 0.1;
            } else if (s.m_41720_() instanceof SwordItem sw) {
                attack += 3.0 + sw.m_43314_().m_6601_();
            } else if (s.m_41720_() instanceof TieredItem ti) {
                attack += 1.0 + ti.m_43314_().m_6601_();
            }
        }
        setModifier(mob, Attributes.f_22284_, MOD_ARMOR, "pact.equip.armor", armor);
        setModifier(mob, Attributes.f_22285_, MOD_TOUGHNESS, "pact.equip.toughness", toughness);
        setModifier(mob, Attributes.f_22281_, MOD_ATTACK, "pact.equip.attack", attack);
        // 索引 4（手持栏）同步到原版主手。
        syncMainHand(mob, eq.get(4));
    }

    /** 手持栏 → 原版 mainHand 单向同步；任何异常静默忽略。 */
    private static void syncMainHand(Mob mob, ItemStack want) {
        try {
            ItemStack cur = mob.m_6844_(EquipmentSlot.MAINHAND);
            // The extra clause forces a write when want is empty but the hand still holds
            // something.
            boolean same = ItemStack.m_150942_(cur, want) && (!want.m_41619_() || cur.m_41619_());
            if (same) return; // 无变化不写，避免重复广播装备包
            mob.m_8061_(EquipmentSlot.MAINHAND, want.m_41619_() ? ItemStack.f_41583_ : want.m_41777_());
        } catch (Throwable ignored) {
        }
    }


    private static void setModifier(Mob mob, Attribute attr,
                                     UUID id, String name, double amount) {
        AttributeInstance inst = mob.m_21051_(attr);
        if (inst == null) return;
        // Removed first, so a total of 0 leaves no modifier at all and a changed total replaces
        // the old one.
        inst.m_22120_(id);
        if (amount > 0) {
            inst.m_22125_(new AttributeModifier(
                    id, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    private MinionEquipmentEffects() {}
}
