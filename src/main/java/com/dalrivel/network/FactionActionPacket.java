/*
 * Sends a player's faction request to the server, where handleServer dispatches it to
 * MinionFactions by Action and reports any error key back to the sender. The optional target UUID
 * travels as two longs, and two zero halves mean no target. After every action, including
 * REQUEST_SYNC, which has no branch of its own, the faction data is saved and a faction sync is
 * broadcast.
 */
package com.dalrivel.network;

import com.dalrivel.faction.MinionFactions;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

public class FactionActionPacket {

    public enum Action { INVITE, ACCEPT, DECLINE, LEAVE, REQUEST_SYNC }

    private final Action action;
    private final UUID target;
    private final long idHigh;
    private final long idLow;

    public FactionActionPacket(Action action, @Nullable UUID target) {
        this.action = action;
        this.target = target;
        // A null target is stored as two zero halves so that encode can always write both longs;
        // the buffer constructor turns two zero halves back into null.
        this.idHigh = target == null ? 0 : target.getMostSignificantBits();
        this.idLow = target == null ? 0 : target.getLeastSignificantBits();
    }

    public FactionActionPacket(FriendlyByteBuf buf) {
        this.action = buf.m_130066_(Action.class);
        this.idHigh = buf.readLong();
        this.idLow = buf.readLong();
        this.target = (idHigh == 0 && idLow == 0) ? null : new UUID(idHigh, idLow);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.writeLong(idHigh);
        buf.writeLong(idLow);
    }

    @Nullable
    public UUID target() {
        return target;
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer sender = context.getSender();
        // Only a packet with a sending ServerPlayer is acted on, but it is marked handled in both
        // cases.
        if (sender != null) {
            handleServer(sender);
        }
        context.setPacketHandled(true);
    }

    private void handleServer(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        MinionFactions factions = MinionFactions.get();
        long now = player.m_9236_().m_46467_();
        String err = null;

        switch (action) {
            case INVITE -> {
                // A null target and a player that m_11259_ cannot find both produce the offline
                // error.
                ServerPlayer invitee = target == null ? null : server.m_6846_().m_11259_(target);
                if (invitee == null) {
                    err = "dalrivel.faction.err.offline";
                } else {
                    err = factions.invite(player, invitee);
                    // Only a successful invite syncs faction data to the invitee and sends them
                    // the invited_by message naming the inviter.
                    if (err == null) {
                        ModNetwork.sendFactionSync(invitee);
                        invitee.m_5661_(
                                Component.m_237110_("dalrivel.faction.msg.invited_by", player.m_5446_()), false);
                    }
                }
            }
            case ACCEPT -> err = factions.accept(player, now);
            case DECLINE -> err = factions.decline(player);
            case LEAVE -> {
                if (!factions.leave(player)) {
                    err = "dalrivel.faction.err.not_in_faction";
                }
            }
            // REQUEST_SYNC changes nothing here; the save and broadcast below do the syncing.
            default -> { }
        }

        if (err != null) {
            player.m_5661_(Component.m_237115_(err), true);
        }
        // This runs whether or not the action failed, so every request leads to a save and a
        // broadcast to all players.
        MinionFactions.saveTo(server);
        ModNetwork.broadcastFactionSync(server);
    }
}
