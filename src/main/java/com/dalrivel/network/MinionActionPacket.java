/*
 * Carries one minion command from client to server, where handleServer checks the action, finds
 * the target and delegates to MinionRoster, MinionPouchService, MinionGrowth or MinionData. A
 * minion in the world is named by its entity id and must be owned by the sender. A stored minion
 * is named by a negative entity id plus a UUID sent as two longs. Successful allocation and mode
 * changes on a loaded minion are pushed to tracking clients through ModNetwork.syncToTracking.
 */
package com.dalrivel.network;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.minion.MinionGrowth;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionPouchService;
import com.dalrivel.minion.MinionRoster;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

public class MinionActionPacket {

    public enum Action { ALLOCATE, SET_MODE, REQUEST_SYNC, STORE, RELEASE }

    /** {@code entityId < 0} targets a stored minion via its minion UUID. */
    private final int entityId;
    private final Action action;
    private final int arg;
    private final int amount;
    private final long idHigh;
    private final long idLow;

    public MinionActionPacket(int entityId, Action action, int arg, int amount) {
        // Without a UUID both halves are zero, which targetId reports as null.
        this(entityId, action, arg, amount, 0, 0);
    }

    public MinionActionPacket(int entityId, Action action, int arg, int amount, UUID targetId) {
        this(entityId, action, arg, amount,
                targetId == null ? 0 : targetId.getMostSignificantBits(),
                targetId == null ? 0 : targetId.getLeastSignificantBits());
    }

    private MinionActionPacket(int entityId, Action action, int arg, int amount, long idHigh, long idLow) {
        this.entityId = entityId;
        this.action = action;
        this.arg = arg;
        this.amount = amount;
        this.idHigh = idHigh;
        this.idLow = idLow;
    }

    /**
     * Fields are read in the same order that encode writes them; changing only one side would
     * misalign every later field.
     */
    public MinionActionPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.action = buf.m_130066_(Action.class);
        this.arg = buf.m_130242_();
        this.amount = buf.m_130242_();
        this.idHigh = buf.readLong();
        this.idLow = buf.readLong();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130068_(action);
        buf.m_130130_(arg);
        buf.m_130130_(amount);
        buf.writeLong(idHigh);
        buf.writeLong(idLow);
    }

    @Nullable
    public UUID targetId() {
        if (idHigh == 0 && idLow == 0) {
            return null;
        }
        return new UUID(idHigh, idLow);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer sender = context.getSender();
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
        // REQUEST_SYNC and RELEASE are handled before the entity id is examined, so they act for
        // any id; RELEASE finds the minion by targetId alone.
        if (action == Action.REQUEST_SYNC) {
            MinionRoster.syncTo(player);
            return;
        }
        if (action == Action.RELEASE) {
            Component err = MinionPouchService.release(player, targetId());
            if (err != null) {
                player.m_5661_(err, true);
            }
            return;
        }
        // With a negative id only ALLOCATE does anything, through allocateStored; SET_MODE and
        // STORE are ignored for stored minions.
        if (entityId < 0) {
            if (action == Action.ALLOCATE) {
                int used = MinionPouchService.allocateStored(player, targetId(), arg, amount);
                if (used <= 0) {
                    player.m_5661_(Component.m_237115_("dalrivel.msg.no_points"), true);
                }
            }
            return;
        }
        Mob mob = findMob(server, entityId);
        // A non-negative id that matches no mob in any level is reported to the player as not
        // loaded.
        if (mob == null) {
            player.m_5661_(Component.m_237115_("dalrivel.panel.not_loaded"), true);
            return;
        }
        MinionData data = MinionHelper.getTamed(mob);
        // Untamed mobs and mobs owned by another player are ignored with no message.
        if (data == null || !data.isOwner(player.m_20148_())) {
            return;
        }

        switch (action) {
            case ALLOCATE -> allocate(player, mob, data);
            case SET_MODE -> setMode(player, mob, data);
            case STORE -> store(player, mob);
            default -> { }
        }
    }

    private void allocate(ServerPlayer player, Mob mob, MinionData data) {
        // arg must be 0 through 4 and amount must be positive; arg 5 or amount 0, for example,
        // returns silently before MinionGrowth.assign is called.
        if (arg < 0 || arg > 4 || amount <= 0) {
            return;
        }
        if (!MinionGrowth.assign(mob, data, arg, amount)) {
            player.m_5661_(Component.m_237115_("dalrivel.msg.no_points"), true);
            return;
        }
        ModNetwork.syncToTracking(mob, data);
    }

    private void store(ServerPlayer player, Mob mob) {
        Component err = MinionPouchService.store(player, mob);
        if (err != null) {
            player.m_5661_(err, true);
        }
    }

    private void setMode(ServerPlayer player, Mob mob, MinionData data) {
        // arg indexes MinionMode.values(), so it depends on the enum's declaration order being the
        // same on both sides; with four modes, only 0 to 3 are accepted.
        MinionMode[] modes = MinionMode.values();
        if (arg < 0 || arg >= modes.length) {
            return;
        }
        data.setMode(modes[arg]);
        ModNetwork.syncToTracking(mob, data);
    }

    @Nullable
    private static Mob findMob(MinecraftServer server, int id) {
        // Checks each level in the order m_129785_ yields them and stops at the first entity with
        // this id that is a Mob; a non-mob match in one level does not end the search.
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_6815_(id);
            if (entity instanceof Mob mob) {
                return mob;
            }
        }
        return null;
    }
}
