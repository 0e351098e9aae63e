package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.network.MinionEquipPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Server-side glue that receives the equipment OPEN request and pops the equipment menu open. */
public final class MinionEquipmentService {

    /** Validate the request and open the matching equipment menu (stored or live). */
    public static void handle(ServerPlayer player, MinionEquipPacket msg) {
        // Only OPEN is handled; any other action is dropped silently, with no reply to the client.
        if (msg.action() != MinionEquipPacket.Action.OPEN) return;

        // Stored requests go straight to openStored with the pouch id, so no entity lookup or
        // owner check happens on this path.
        if (msg.stored()) {
            // Stored minion — open from the pouch.
            MinionEquipmentOpen.openStored(player, msg.pouchId());
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        Entity e = level.m_6815_(msg.minionEntityId());
        if (!(e instanceof Mob mob)) return;
        MinionData data = MinionHelper.getTamed(mob);
        // Only the owner of a tamed mob may open the menu. Untamed mobs, foreign minions or a
        // missing entity all end without feedback.
        if (data == null || !data.isOwner(player.m_20148_())) return;

        MinionEquipmentOpen.open(player, mob);
    }

    private MinionEquipmentService() {}
}
