/*
 * Turns a minion's STR, AGI and END into attribute modifiers keyed by fixed, name-derived UUIDs,
 * and supplies the attack timing and reach that the AI controller reads. apply sets the damage,
 * speed, knockback and health modifiers, then passes on to equipment effects, and to the upgrade
 * service after clearing upgrade bonuses. Each modifier is removed by UUID before it is re-added,
 * so repeated calls replace it rather than stack. clear removes only the four stat modifiers.
 */
package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.config.PactConfig;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 把 STR/AGI/END 属性以带固定 UUID 的属性修饰器叠加到 Mob 身上。
 * 每次应用前先移除同 UUID 的旧修饰器,因此重复调用是幂等的。
 */
public final class MinionAttributes {

    private static final UUID ID_DAMAGE = uuid("str.damage");
    private static final UUID ID_HEALTH = uuid("end.health");
    private static final UUID ID_SPEED = uuid("agi.speed");
    private static final UUID ID_KNOCKBACK = uuid("end.knockback");

    /**
     * nameUUIDFromBytes is deterministic, so the same key gives the same UUID every run, letting
     * removal find modifiers added in earlier sessions.
     */
    private static UUID uuid(String key) {
        return UUID.nameUUIDFromBytes(("dalrivel:" + key).getBytes(StandardCharsets.UTF_8));
    }

    public static void apply(Mob mob, MinionData data) {
        // STR -> +攻击伤害
        double damageBonus = data.str() * PactConfig.STR_DAMAGE.get();
        setModifier(mob, Attributes.f_22281_, ID_DAMAGE, "pact.str.damage",
                damageBonus, AttributeModifier.Operation.ADDITION);

        // AGI -> 移速 + 攻击节奏
        double speedBonus = data.agility() * PactConfig.AGI_SPEED.get();
        // With MULTIPLY_TOTAL the final speed is scaled by one plus the bonus rather than having
        // the bonus added.
        setModifier(mob, Attributes.f_22279_, ID_SPEED, "pact.agi.speed",
                speedBonus, AttributeModifier.Operation.MULTIPLY_TOTAL);

        // END -> +击退抗性
        double knockbackBonus = Math.min(0.9, data.end() * 0.01);
        setModifier(mob, Attributes.f_22278_, ID_KNOCKBACK, "pact.end.knockback",
                knockbackBonus, AttributeModifier.Operation.ADDITION);

        applyHealth(mob, data);

        MinionEquipmentEffects.apply(mob, data);

        MinionUpgradeBonus.clear(mob);
        MinionUpgradeService.apply(mob, data);
    }

    /**
     * 重算 END 带来的最大生命加成,并按原来的血量比例设置当前血量。
     */
    private static void applyHealth(Mob mob, MinionData data) {
        AttributeInstance instance = mob.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            return;
        }

        float ratio = mob.m_21233_() > 0 ? mob.m_21223_() / mob.m_21233_() : 1.0F;

        instance.m_22120_(ID_HEALTH);
        double healthBonus = data.end() * PactConfig.END_HEALTH.get();
        // A bonus of zero or less adds no modifier, so negative END never lowers maximum health.
        if (healthBonus > 0) {
            instance.m_22125_(new AttributeModifier(ID_HEALTH, "pact.end.health",
                    healthBonus, AttributeModifier.Operation.ADDITION));
        }

        float newHealth = Math.max(1.0F, mob.m_21233_() * ratio);
        mob.m_21153_(Math.min(mob.m_21233_(), newHealth));
    }

    private static void setModifier(Mob mob, Attribute attribute, UUID id, String name,
                                    double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        instance.m_22120_(id);
        // Zero leaves no modifier at all, while negative amounts are still added.
        if (amount != 0) {
            instance.m_22125_(new AttributeModifier(id, name, amount, operation));
        }
    }

    /**
     * Equipment and upgrade effects are not touched here.
     */
    public static void clear(Mob mob) {
        remove(mob, Attributes.f_22281_, ID_DAMAGE);
        remove(mob, Attributes.f_22279_, ID_SPEED);
        remove(mob, Attributes.f_22278_, ID_KNOCKBACK);
        remove(mob, Attributes.f_22276_, ID_HEALTH);
    }

    private static void remove(Mob mob, Attribute attribute, UUID id) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(id);
        }
    }

    /** 仆从攻击间隔(刻),AGI 越高越快,下限 8 刻(0.4 秒)。 */
    public static int attackInterval(MinionData data) {
        // Integer division: agility 25 gives 15, and 60 or more gives 8. Agility -5 or below
        // gives more than 20.
        int base = 20 - data.agility() / 5;
        return Math.max(8, base);
    }

    public static double attackReach(Mob mob) {
        // engage adds another 0.8 on top of this before comparing distances.
        return mob.m_20205_() + 1.0;
    }

    private MinionAttributes() {}
}
