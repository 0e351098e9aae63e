/*
 * Changes how damage, death and drops work for tamed minions. onLivingHurt runs a fixed chain of
 * checks: the friendly-fire guard, then finding the attacker, then several rules that cancel hits
 * between same-owner or allied sides, then a dodge roll for a tamed victim, then a crit roll for a
 * tamed attacker. Any cancel returns at once, so a cancelled or dodged hit is never multiplied by
 * a crit. onLivingDeath gives kill experience to a tamed mob that kills a non-ally. onLivingDrops
 * moves that killer's loot into its owner's inventory when the config, level and owner checks all
 * pass. The private helpers share the owner-UUID and faction tests.
 */
package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.config.PactConfig;
import com.dalrivel.faction.MinionFactions;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class MinionCombat {
    /** 闪避只作用于伤害不低于该值的事件；极低伤害不消耗闪避。 */
    private static final float MIN_DODGE_DAMAGE = 0.5f;

    /**
     * 伤害改写。
     * <ul>
     *   <li>友伤：同主人、主人本人或友方阵营之间的伤害被取消。</li>
     *   <li>闪避：已驯服仆从被命中时，按 min(MAX_DODGE, 灵巧×DEX_DODGE) 概率完全免疫该伤害。</li>
     *   <li>暴击：已驯服仆从造成的伤害按 min(MAX_CRIT, 灵巧×DEX_CRIT) 概率乘以 CRIT_MULTIPLIER。</li>
     * </ul>
     */
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // 最先由友伤守卫判定是否直接拦截。
        if (FriendlyFireGuard.shouldBlock(victim, event.getSource())) {
            event.setCanceled(true);
            return;
        }
        // 诊断：记录值得关注的伤害事件。
        DamageDiagnostics.logIfInteresting(victim, event.getSource());
        // Prefers the damage source's first reported entity and falls back to the second, so a hit
        // with no first entity can still be traced to someone.
        Entity attackerEntity = event.getSource().m_7639_();
        if (attackerEntity == null) {
            attackerEntity = event.getSource().m_7640_();
        }
        // DamageAttribution decides the attacker first. Only when it returns null is the raw
        // entity resolved, climbing to its root vehicle if the entity is not living itself.
        LivingEntity attacker = DamageAttribution.resolve(event.getSource());
        if (attacker == null) {
            attacker = resolveAttacker(attackerEntity);
        }
        // 攻击者与受害者属友方（同主人、受害者是主人本人或同盟阵营）→ 取消。
        if (attacker != null && isFriendlyFire(attacker, victim)) {
            event.setCanceled(true);
            return;
        }
        // 同主人的两只仆从/宠物互相不造成伤害。
        if (victim instanceof Mob && MinionHelper.isMinion(victim)
                && attacker != null && MinionTeam.ownerIdOf(victim) != null
                && MinionTeam.ownerIdOf(victim).equals(MinionTeam.ownerIdOf(attacker))) {
            event.setCanceled(true);
            return;
        }
        // Like the rule above, this applies only when the victim is a minion Mob; a non-minion
        // victim skips all three rules.
        if (victim instanceof Mob && MinionHelper.isMinion(victim)
                && attacker != null && MinionTeam.sameSideMinions(victim, attacker)) {
            event.setCanceled(true);
            return;
        }
        // 受害仆从的主人（或其友方阵营）及主人名下的宠物不伤害该仆从。
        if (victim instanceof Mob && MinionHelper.isMinion(victim)
                && isOwnerOrOwnerPet(attacker, victim)) {
            event.setCanceled(true);
            return;
        }
        MinionData victimData = MinionHelper.getTamed(victim);
        // 闪避：受害者是仆从时生效；极低伤害事件不消耗闪避。
        if (victimData != null && attacker != victim && event.getAmount() >= MIN_DODGE_DAMAGE) {
            double dodge = Math.min(PactConfig.MAX_DODGE.get(), victimData.dexterity() * PactConfig.DEX_DODGE.get());
            if (dodge > 0 && victim.m_217043_().m_188500_() < dodge) {
                event.setCanceled(true);
                return;
            }
        }
        // 暴击：攻击者是仆从时生效。
        if (attacker != null) {
            MinionData attackerData = MinionHelper.getTamed(attacker);
            if (attackerData != null) {
                double crit = Math.min(PactConfig.MAX_CRIT.get(), attackerData.dexterity() * PactConfig.DEX_CRIT.get());
                if (crit > 0 && attacker.m_217043_().m_188500_() < crit) {
                    event.setAmount(event.getAmount() * (float) PactConfig.CRIT_MULTIPLIER.get().doubleValue());
                }
            }
        }
    }

    /** LivingDeathEvent：仆从击杀非友方 → 累积经验 */
    public static void onLivingDeath(LivingDeathEvent event) {
        // Unlike onLivingHurt, DamageAttribution is not consulted here. Both source entities go
        // through resolveAttacker, the first one taking priority.
        LivingEntity killer = resolveAttacker(event.getSource().m_7639_());
        if (killer == null) {
            killer = resolveAttacker(event.getSource().m_7640_());
        }
        // Only a Mob killer with tamed data that is not allied with the victim earns experience.
        if (!(killer instanceof Mob killerMob)) return;
        MinionData data = MinionHelper.getTamed(killerMob);
        if (data == null) return;
        if (MinionTeam.isAlly(killerMob, event.getEntity())) return;

        MinionGrowth.addKillExp(killerMob, data, event.getEntity());
    }

    /**
     * 仆从击杀的掉落物归主人所有——把战利品直接塞进主人背包。
     * 背包放不下的部分留在地上。可用 MINION_LOOT_TO_OWNER=false 回退为原版落地行为。
     * 仅在服务端生效。
     */
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!PactConfig.MINION_LOOT_TO_OWNER.get()) return;
        // On a non-server level the drops are left alone.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel)) return;
        // Only the first reported source entity is resolved here, with no fallback to the second.
        LivingEntity killer = resolveAttacker(event.getSource().m_7639_());
        if (!(killer instanceof Mob killerMob)) return;
        MinionData data = MinionHelper.getTamed(killerMob);
        if (data == null) return;
        if (MinionTeam.isAlly(killerMob, event.getEntity())) return; // 友方击杀不算

        // 战利品交给位于同维度且活着的所有者；否则按原版落地。
        Player owner = MinionHelper.getOwner(killerMob);
        if (owner == null) return;                    // 找不到所有者 → 落地
        if (owner.m_9236_() != killerMob.m_9236_()) return; // 跨维 → 落地
        if (owner.m_21224_()) return;                 // 所有者已死 → 保留地面战利品

        // removeIf drops only fully absorbed stacks from the list. A partly absorbed drop stays in
        // the list with its reduced count and lands on the ground.
        event.getDrops().removeIf(drop -> absorb(owner, drop));
    }

    /** 把掉落物堆塞进主人背包；全部入袋返回 true，使原版随后不再生成该地面掉落物堆。 */
    private static boolean absorb(Player owner, ItemEntity drop) {
        ItemStack stack = drop.m_32055_();
        // An empty drop counts as absorbed, so it is removed from the drop list.
        if (stack.m_41619_()) return true;
        // add 会就地消耗 stack（全部入袋→变空；部分入袋→剩余数量留在掉落物上）。
        owner.m_150109_().m_36054_(stack);
        if (!stack.m_41619_()) return false; // 还有剩余（背包满）→ 保留地面物品
        drop.m_146870_();                    // stack 已清空，收掉这个掉落物堆
        return true;
    }

    /** 解析攻击者：实体本身是生物时取实体本身，否则取其根载具（须为生物）。 */
    private static LivingEntity resolveAttacker(Entity entity) {
        // Example: a non-living entity riding a living mount resolves to that mount. With no
        // living root it resolves to null.
        if (entity == null) return null;
        if (entity instanceof LivingEntity living) return living;
        Entity root = entity.m_20201_();
        return root instanceof LivingEntity living ? living : null;
    }

    /** 攻击者是否正在攻击"自己人"（主人本人、同主人的仆从/宠物，或同盟/友方阵营）。 */
    private static boolean isFriendlyFire(LivingEntity attacker, LivingEntity victim) {
        // An attacker with no owner never counts as friendly, so wild mobs always deal damage
        // here.
        UUID attackerOwner = MinionTeam.ownerIdOf(attacker);
        if (attackerOwner == null) return false;
        // victim 是攻击者的主人本人 → 友方。
        if (victim instanceof Player player && attackerOwner.equals(player.m_20148_())) return true;
        // 两头属同一所有者 → 友方。
        UUID victimOwner = MinionTeam.ownerIdOf(victim);
        if (victimOwner != null && attackerOwner.equals(victimOwner)) return true;
        if (victimOwner != null && MinionFactions.isAllied(attackerOwner, victimOwner)) return true;
        if (victim instanceof Player player && MinionFactions.isAllied(attackerOwner, player.m_20148_())) return true;
        // For a player victim the side check uses the player's own UUID. For any other victim it
        // uses victimOwner.
        if (MinionFactions.isFriendlySide(attackerOwner, victim instanceof Player playerVictim ? playerVictim.m_20148_() : victimOwner)) return true;
        // This covers ownable victims by reading their owner directly, in addition to what
        // ownerIdOf reported.
        if (victim instanceof OwnableEntity ownable) {
            return attackerOwner.equals(ownable.m_21805_())
                    || MinionFactions.isFriendlySide(attackerOwner, ownable.m_21805_());
        }
        return false;
    }

    /** 攻击者是否为受害仆从的主人（或其友方阵营），或主人（或友方阵营）名下的宠物。 */
    private static boolean isOwnerOrOwnerPet(LivingEntity attacker, LivingEntity victim) {
        // Only a player or an OwnableEntity attacker can match. Any other attacker type returns
        // false.
        if (attacker == null) return false;
        UUID ownerId = MinionTeam.ownerIdOf(victim);
        if (ownerId == null) return false;
        if (attacker instanceof Player player) {
            return ownerId.equals(player.m_20148_()) || MinionFactions.isFriendlySide(ownerId, player.m_20148_());
        }
        if (attacker instanceof OwnableEntity ownable) {
            return ownerId.equals(ownable.m_21805_()) || MinionFactions.isFriendlySide(ownerId, ownable.m_21805_());
        }
        return false;
    }

    private MinionCombat() {}
}
