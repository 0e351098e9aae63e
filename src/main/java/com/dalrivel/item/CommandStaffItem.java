/*
 * Turns use of the staff into orders for the player's tamed minions, with all ordering done for a
 * ServerPlayer. The item-only override asks RayPicker.pickLiving for a living entity within
 * RayPicker.DEFAULT_RANGE that has no MinionData. The entity override takes the clicked Mob
 * instead, and both hand an untamed target to MinionCommand.orderAttack unless MinionTargetGuard
 * reports it friendly. A clicked tamed Mob owned by the player has its MinionMode advanced
 * instead, or, when sneaking, every minion listed within 64 blocks is set to the clicked one's
 * next mode. Each mode change is pushed to tracking clients through ModNetwork.syncToTracking.
 */
package com.dalrivel.item;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.minion.MinionCommand;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionTargetGuard;
import com.dalrivel.minion.RayPicker;
import com.dalrivel.network.ModNetwork;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 号令之杖：指挥已驯服的契约傀儡。
 *
 *   - 右键空气：朝视线上 64 格内的未驯服生物下令攻击；目标受保护（{@link MinionTargetGuard}）则拒绝并提示。
 *   - 右键未驯服生物：同上，朝被点的生物下令攻击。
 *   - 右键自家傀儡：轮换该傀儡的模式；潜行右键轮换 64 格内全部傀儡的模式。
 */
public class CommandStaffItem extends Item {

    public CommandStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only a ServerPlayer reaches the ray pick and ordering; any other player gets the stack
        // back unchanged, with no pick and no message.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19090_(stack);
        }
        // The filter keeps only entities whose MinionData is null, so no tamed minion on the ray
        // is ever picked as an attack target.
        LivingEntity target = RayPicker.pickLiving(serverPlayer, RayPicker.DEFAULT_RANGE, e -> MinionHelper.getTamed(e) == null);
        if (target == null) {
            // With nothing picked, this result holder differs from the ones for the friendly and
            // ordered cases, and no message is sent.
            return InteractionResultHolder.m_19098_(stack);
        }
        // 视线上的目标是受保护对象：不下令
        if (MinionTargetGuard.isFriendlyTo(serverPlayer, target)) {
            player.m_5661_(Component.m_237115_("dalrivel.msg.command.friendly"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // count is the number of minions MinionCommand reports as ordered; zero selects the 'none'
        // key, while a positive count goes into the attack message with the target's name.
        int count = MinionCommand.orderAttack(serverPlayer, target);
        if (count > 0) {
            player.m_5661_(Component.m_237110_("dalrivel.msg.command.attack", count, target.m_5446_()), true);
        } else {
            player.m_5661_(Component.m_237115_("dalrivel.msg.command.none"), true);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // When this level check is true, SUCCESS is returned at once; attack orders and mode
        // changes below run only when it is false.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // 只对 Mob 生效
        if (!(target instanceof Mob mob)) {
            return InteractionResult.FAIL;
        }
        // A null MinionData means the Mob is untamed and becomes an attack target; non-null means
        // it is a minion, and the mode branch follows after the owner check.
        MinionData data = MinionHelper.getTamed(mob);
        if (data == null) {
            // 未驯服生物：作为攻击目标下令
            if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;
            if (MinionTargetGuard.isFriendlyTo(serverPlayer, mob)) {
                player.m_5661_(Component.m_237115_("dalrivel.msg.command.friendly"), true);
                return InteractionResult.FAIL;
            }
            int count = MinionCommand.orderAttack(serverPlayer, mob);
            if (count > 0) {
                player.m_5661_(Component.m_237110_("dalrivel.msg.command.attack", count, mob.m_5446_()), true);
            } else {
                player.m_5661_(Component.m_237115_("dalrivel.msg.command.none"), true);
            }
            return InteractionResult.CONSUME;
        }
        // Mode changes need the player's UUID to match the minion's owner or the second player
        // check to pass; otherwise FAIL with the not-owner key.
        if (!data.isOwner(player.m_20148_()) && !player.m_7500_()) {
            player.m_5661_(Component.m_237115_("dalrivel.msg.not_owner"), true);
            return InteractionResult.FAIL;
        }
        if (player.m_6144_()) {
            // 潜行右键：轮换 64 格内全部傀儡的模式
            if (player instanceof ServerPlayer serverPlayer) {
                List<Mob> minions = MinionHelper.listMinions(serverPlayer, 64.0);
                // The new mode is computed once from the clicked minion, so every listed minion
                // ends on the same mode rather than each stepping its own; e.g. if the clicked
                // one's next mode is B, a listed minion in mode C is also set to B.
                MinionMode mode = data.getMode().next();
                for (Mob m : minions) {
                    MinionData md = MinionHelper.getTamed(m);
                    // Listed Mobs whose MinionData is null are skipped and not synced.
                    if (md == null) continue;
                    md.setMode(mode);
                    ModNetwork.syncToTracking(m, md);
                }
                player.m_5661_(Component.m_237110_("dalrivel.msg.mode_all", minions.size(),
                        Component.m_237115_(mode.translationKey())), true);
            }
        } else {
            // 右键傀儡：轮换该傀儡的模式
            data.setMode(data.getMode().next());
            // Synced right after setMode so tracking clients see the new mode; the message then
            // reads the mode back from data.
            ModNetwork.syncToTracking(mob, data);
            player.m_5661_(Component.m_237110_("dalrivel.msg.mode_set",
                    mob.m_5446_(),
                    Component.m_237115_(data.getMode().translationKey())), true);
        }
        return InteractionResult.CONSUME;
    }
}
