/*
 * Lets a player use the item on a tamed Mob either to read its stats or, when sneaking, to spend
 * its pending attribute points. Reading sends four messages built from MinionData, the Mob's two
 * health values and MinionAttributes.attackInterval. Spending splits the pending points over five
 * attribute indices through MinionGrowth.assign and then syncs the data to tracking clients.
 * Untamed Mobs return PASS and non-Mobs FAIL.
 */
package com.dalrivel.item;

import com.dalrivel.capability.MinionData;
import com.dalrivel.minion.MinionAttributes;
import com.dalrivel.minion.MinionGrowth;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.network.ModNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 右键傀儡查看属性：等级、经验、五项属性、状态、忠诚、攻击间隔。
 * Shift + 右键：自动均分待分配的属性点。
 */
public class MinionInspectorItem extends Item {

    public MinionInspectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // SUCCESS when this level check is true, so reading and assigning run only when it is
        // false.
        if (player.m_9236_().m_5776_()) return InteractionResult.SUCCESS;
        if (!(target instanceof Mob mob)) return InteractionResult.FAIL;
        MinionData data = MinionHelper.getTamed(mob);
        // Untamed Mobs return PASS, unlike non-Mobs, which return FAIL.
        if (data == null) return InteractionResult.PASS;

        if (player.m_6144_()) {
            int pending = data.getPendingPoints();
            if (pending <= 0) {
                player.m_5661_(Component.m_237115_("dalrivel.msg.no_points"), true);
                return InteractionResult.FAIL;
            }
            // 自动分配：待分配点数均分到五项属性
            int per = pending / 5;
            if (per <= 0) per = 1; // 不足 5 点时每项按 1 点分配
            // assign is called once for each index 0 to 4 with the same amount; how much each call
            // really spends is left to MinionGrowth.
            for (int i = 0; i < 5; i++) {
                MinionGrowth.assign(mob, data, i, per);
            }
            ModNetwork.syncToTracking(mob, data);
            player.m_5661_(Component.m_237110_("dalrivel.msg.points_assigned",
                    data.getSpentTotal()), true);
            return InteractionResult.CONSUME;
        }

        // attributeArray must hold at least five entries, since indices 0 to 4 are read below.
        int[] attrs = data.attributeArray();
        player.m_5661_(Component.m_237110_("dalrivel.msg.inspect_header",
                mob.m_5446_(), data.getLevel(), data.getExp(), data.expToNext()), false);
        player.m_5661_(Component.m_237110_("dalrivel.msg.inspect_attrs",
                attrs[0], attrs[1], attrs[2], attrs[3], attrs[4]), false);
        player.m_5661_(Component.m_237110_("dalrivel.msg.inspect_state",
                Component.m_237115_(data.getMode().translationKey()),
                (int) mob.m_21223_(), (int) mob.m_21233_(),
                (int) data.getStamina(), (int) data.getMaxStamina(),
                data.getLoyalty(), data.getPendingPoints()), false);
        player.m_5661_(Component.m_237110_("dalrivel.msg.inspect_cooldown",
                MinionAttributes.attackInterval(data)), false);
        return InteractionResult.CONSUME;
    }
}
