/*
 * Routes use of the stone on a living entity to TameService: a sneaking use on an entity that
 * MinionHelper.isMinion accepts calls dismiss, and any other use calls tryTame. Both calls happen
 * only when the level check is false, and the returned result is derived from that same check.
 */
package com.dalrivel.item;

import com.dalrivel.minion.MinionHelper;
import com.dalrivel.tame.TameService;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 契约石：对准生物右键尝试缔结契约；潜行右键傀儡则解除契约。
 */
public class PactStoneItem extends Item {

    public PactStoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!player.m_9236_().m_5776_()) {
            // Without sneaking, even a minion goes to tryTame; how that case is handled is left to
            // TameService.
            if (player.m_6144_() && MinionHelper.isMinion(target)) {
                // Shift + 右键傀儡：解除契约
                TameService.dismiss(player, target);
            } else {
                TameService.tryTame(player, target);
            }
        }
        // 客户端返回 SUCCESS，服务端返回 CONSUME
        return InteractionResult.m_19078_(player.m_9236_().m_5776_());
    }
}
