/*
 * Adds level-based bonuses to a mob's two attributes as additive modifiers with fixed UUIDs. add
 * replaces any earlier bonus with the value for the given level, and clear removes both. For
 * example, level 3 gives +6.0 to the hp modifier and +1.5 to the atk modifier.
 */
package com.dalrivel.minion;

import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 随从升级加成：按等级给随从附加最大生命（+2/级）与攻击（+0.5/级）两项属性修正。
 *
 * <p>修正不叠加：每次先移除旧修正再加新修正，结果恒等于该等级对应的数值。
 * 两项修正各用独立的 UUID。
 */
public final class MinionUpgradeBonus {

    /** 两条修正的 UUID。 */
    private static final UUID MOD_HP = UUID.fromString("5c7e2a91-4b38-4d05-9f6a-1e8b3c7d9044");
    /**
     * Fixed UUIDs let later calls find and remove exactly these modifiers and no others.
     */
    private static final UUID MOD_ATK = UUID.fromString("9d4f1b62-7a25-4e83-8c19-5b0e2a6f7d55");

    private MinionUpgradeBonus() {
    }

    /**
     * 把 {@code level} 级的加成写到 {@code mob}（先移除旧修正再加新的）。等级 ≤ 0 时不做任何事。
     */
    public static void add(Mob mob, int level) {
        // A level of zero or less returns early without removing anything, so an earlier bonus
        // stays until clear is called.
        if (level <= 0) {
            return;
        }
        apply(mob, Attributes.f_22276_, MOD_HP, "pact.upgrade.hp", level * 2.0);
        apply(mob, Attributes.f_22281_, MOD_ATK, "pact.upgrade.atk", level * 0.5);
    }

    /** 去掉升级加成的属性修正。 */
    public static void clear(Mob mob) {
        AttributeInstance hp = mob.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            hp.m_22120_(MOD_HP);
        }
        AttributeInstance atk = mob.m_21051_(Attributes.f_22281_);
        if (atk != null) {
            atk.m_22120_(MOD_ATK);
        }
    }

    /** 移除旧修正后加新修正（幂等）。 */
    private static void apply(Mob mob, Attribute attribute, UUID modId, String name, double value) {
        AttributeInstance inst = mob.m_21051_(attribute);
        // A mob without this attribute is skipped silently.
        if (inst == null) {
            return;
        }
        // The old modifier with the same UUID is removed before the new one is added, so repeated
        // calls leave one modifier holding the latest value.
        inst.m_22120_(modId);
        inst.m_22125_(new AttributeModifier(modId, name, value, AttributeModifier.Operation.ADDITION));
    }
}
