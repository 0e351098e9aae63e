/*
 * Runs the server-side flow for binding a mob to a player as a minion and for releasing it again.
 * tryTame applies its rejections in a fixed order: non-mob, missing data, already tamed,
 * blacklist, boss switch, minion cap, health threshold and crystal. Only then does it roll the
 * success chance. On success the mob's data, attributes, target, third-party owner and client view
 * are updated in sequence. dismiss reverses that state for the owner or when m_7500_ is true. Both
 * return SUCCESS without acting when the level's m_5776_ is true.
 */
package com.dalrivel.tame;

import com.dalrivel.capability.MinionData;
import com.dalrivel.config.PactConfig;
import com.dalrivel.event.PactTriggers;
import com.dalrivel.minion.MinionAttributes;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionRoster;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 「缔契」核心业务类。
 *
 * <p>所有条件（黑名单 / 血线阈值 / 数量上限 / BOSS 开关）均在此处判定，
 * 仅在服务端执行。
 */
public final class TameService {

    /**
     * 尝试缔契指定生物。
     *
     * @return 处理结果。CONSUME 表示已处理；FAIL 表示本次未发生有效交互。
     */
    public static InteractionResult tryTame(Player player, LivingEntity entity) {
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(entity instanceof Mob mob)) {
            message(player, "dalrivel.msg.not_mob");
            return InteractionResult.FAIL;
        }
        MinionData data = MinionHelper.get(mob);
        if (data == null) {
            return InteractionResult.FAIL;
        }
        // 已是某玩家的从属：不再接管
        if (data.isTamed()) {
            message(player, "dalrivel.msg.already_minion");
            return InteractionResult.FAIL;
        }
        // 黑名单 / 显式不可缔契 → 直接拒绝
        if (TameProfileResolver.isBlacklisted(mob) || TameProfileResolver.isExplicitlyUntamable(mob)) {
            message(player, "dalrivel.msg.blacklisted", mob.m_5446_());
            return InteractionResult.FAIL;
        }

        // The profile supplies the tier, health threshold and base chance used by every later
        // check and by the chance formula.
        TameProfile profile = TameProfileResolver.resolve(mob);

        // BOSS 开关
        if (profile.tier() == TameProfile.Tier.BOSS && !PactConfig.ALLOW_BOSS_TAMING.get()) {
            message(player, "dalrivel.msg.boss_disabled");
            return InteractionResult.FAIL;
        }
        // 数量上限
        if (player instanceof ServerPlayer sp) {
            // The count is taken with a radius of 128.0. The cap only applies when the player is a
            // ServerPlayer, so other Player types skip it.
            int owned = MinionHelper.countMinions(sp, 128.0);
            if (owned >= PactConfig.MAX_MINIONS.get()) {
                message(player, "dalrivel.msg.too_many", PactConfig.MAX_MINIONS.get());
                return InteractionResult.FAIL;
            }
        }
        // 血线阈值
        float hpRatio = mob.m_21223_() / mob.m_21233_();
        // The ratio is current over maximum health, for example 6 / 20 = 0.3. Against a threshold
        // of 0.25 that mob is refused, and the message shows 30.
        if (hpRatio > profile.hpThreshold()) {
            message(player, "dalrivel.msg.not_weak_enough",
                    (int) (hpRatio * 100));
            return InteractionResult.FAIL;
        }
        // 消耗缔契水晶（创造模式豁免）
        if (!consumeCrystal(player)) {
            message(player, "dalrivel.msg.need_crystal");
            return InteractionResult.FAIL;
        }

        // 成功率：基础 × 档位 × (HP 越低越易) × (忠诚度加成) × 配置倍率
        double chance = profile.baseChance()
                * profile.tier().chanceFactor()
                * (1.0 - hpRatio + 0.15)
                * (1.0 + data.getLoyalty() / 200.0)
                * PactConfig.BASE_CHANCE_MULTIPLIER.get();
        // Example: base 0.5, factor 1.0, hpRatio 0.25 gives 0.9, loyalty 0 gives 1.0 and
        // multiplier 1.0, for 0.45. The result is then clamped to the range 0.02 to 1.0, so a pact
        // always has at least a 2% chance.
        chance = Math.max(0.02, Math.min(1.0, chance));

        // A roll above the chance counts as failure, so a higher chance means more successes. A
        // failure still returns CONSUME, because the crystal is already gone.
        if (player.m_217043_().m_188500_() > chance) {
            // 失败：生物反抗
            enrage(mob);
            message(player, "dalrivel.msg.tame_failed", (int) Math.round(chance * 100));
            return InteractionResult.CONSUME;
        }

        // 缔契成功
        data.tame(player, profile);
        // These steps run after data.tame, so attributes, ownership and the client sync all
        // receive the updated data.
        MinionAttributes.apply(mob, data);
        mob.m_6710_(null); // 立即清除当前攻击目标
        mob.m_21530_();
        ThirdPartyOwnership.adopt(mob, player);
        ModNetwork.syncToTracking(mob, data);

        message(player, "dalrivel.msg.tame_success", mob.m_5446_(), profile.tier().name());
        if (player instanceof ServerPlayer sp) {
            MinionRoster.syncTo(sp);
            PactTriggers.fire(sp, PactTriggers.FIRST_PACT);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * 解除从属关系。仅主人可执行；创造模式可强制解除。
     */
    public static InteractionResult dismiss(Player player, LivingEntity entity) {
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(entity instanceof Mob mob)) {
            return InteractionResult.FAIL;
        }
        MinionData data = MinionHelper.get(mob);
        if (data == null || !data.isTamed()) {
            message(player, "dalrivel.msg.not_minion");
            return InteractionResult.FAIL;
        }
        // A non-owner can still proceed when m_7500_ is true.
        if (!data.isOwner(player.m_20148_()) && !player.m_7500_()) {
            message(player, "dalrivel.msg.not_owner");
            return InteractionResult.FAIL;
        }
        // Attributes and third-party ownership are cleared before data.dismiss resets the data.
        // The sync is sent only after the reset.
        MinionAttributes.clear(mob);
        ThirdPartyOwnership.disown(mob);
        data.dismiss();
        mob.m_6710_(null);
        ModNetwork.syncToTracking(mob, data);
        if (player instanceof ServerPlayer sp) {
            MinionRoster.syncTo(sp);
        }
        message(player, "dalrivel.msg.dismissed", mob.m_5446_());
        return InteractionResult.CONSUME;
    }

    /** 缔契失败的反噬：生物获得短暂增益。 */
    private static void enrage(Mob mob) {
        // Both effects last 300 ticks at amplifier 1, as MobEffectInstance takes duration and then
        // amplifier.
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300, 1));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 300, 1));
    }

    /**
     * Returns true without consuming anything when m_7500_ is true. Otherwise it scans inventory
     * slots from index 0, shrinks only the first matching stack by one and returns false when no
     * slot matches.
     */
    private static boolean consumeCrystal(Player player) {
        if (player.m_7500_()) {
            return true;
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.SOUL_CRYSTAL.get())) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    private static void message(Player player, String key, Object... args) {
        // Sends the key as a translatable component filled with args, passing false as the second
        // argument.
        player.m_5661_(Component.m_237110_(key, args), false);
    }

    private TameService() {
    }
}
