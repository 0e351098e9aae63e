/*
 * Carries a minion equipment request from client to server, where handle passes the whole packet
 * to MinionEquipmentService.handle, which reads it through the accessors. A packet targets either
 * a loaded minion by entity id or a pouch-stored minion by pouch UUID, and the stored flag tells
 * which. encode always writes LEGACY_ORDINAL_OPEN as the action, and the buffer constructor
 * accepts either 0 or that value as OPEN.
 */
package com.dalrivel.network;

import com.dalrivel.minion.MinionEquipmentService;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

public class MinionEquipPacket {

    public enum Action {
        OPEN
    }

    private static final int LEGACY_ORDINAL_OPEN = 6;

    @Nullable
    static Action fromWireOrdinal(int ordinal) {
        return switch (ordinal) {
            case 0, LEGACY_ORDINAL_OPEN -> Action.OPEN;
            default -> null;
        };
    }

    private final Action action;
    private final int minionEntityId;
    private final int slot;
    private final int otherSlot;
    private final boolean stored;
    private final long pouchHigh;
    private final long pouchLow;

    public MinionEquipPacket(Action action, int minionEntityId, int slot, int otherSlot, @Nullable ItemStack cursor) {
        this.action = action;
        this.minionEntityId = minionEntityId;
        this.slot = slot;
        this.otherSlot = otherSlot;
        // A packet for a loaded minion has stored false and zero pouch halves, so pouchId()
        // returns null.
        this.stored = false;
        this.pouchHigh = 0L;
        this.pouchLow = 0L;
    }

    /** Targets a stored minion in the pouch by its pouch id. */
    public MinionEquipPacket(Action action, UUID pouchId, int slot, int otherSlot, @Nullable ItemStack cursor) {
        this.action = action;
        // The entity id is set to ModNetwork.POUCH_ENTITY_ID; stored true is what marks the packet
        // as targeting the pouch.
        this.minionEntityId = ModNetwork.POUCH_ENTITY_ID;
        this.slot = slot;
        this.otherSlot = otherSlot;
        this.stored = true;
        this.pouchHigh = pouchId == null ? 0 : pouchId.getMostSignificantBits();
        this.pouchLow = pouchId == null ? 0 : pouchId.getLeastSignificantBits();
    }

    public MinionEquipPacket(FriendlyByteBuf buf) {
        // The action ordinal comes first, then the three ints, the stored flag and both longs,
        // mirroring the order in encode.
        int ordinal = buf.m_130242_();
        this.action = fromWireOrdinal(ordinal);
        this.minionEntityId = buf.readInt();
        this.slot = buf.readInt();
        this.otherSlot = buf.readInt();
        this.stored = buf.readBoolean();
        this.pouchHigh = buf.readLong();
        this.pouchLow = buf.readLong();
        // A trailing flag announces an optional tag; when the flag is set, the tag is read from
        // the buffer and discarded so that no bytes are left unread.
        if (buf.readBoolean()) {
            buf.m_130260_();
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(LEGACY_ORDINAL_OPEN);
        buf.writeInt(minionEntityId);
        buf.writeInt(slot);
        buf.writeInt(otherSlot);
        buf.writeBoolean(stored);
        buf.writeLong(pouchHigh);
        buf.writeLong(pouchLow);
        // encode always writes false for the trailing flag, so it never sends a tag.
        buf.writeBoolean(false);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        ServerPlayer sender = context.getSender();
        if (sender != null) {
            MinionEquipmentService.handle(sender, this);
        }
        context.setPacketHandled(true);
    }

    @Nullable
    public Action action() {
        return action;
    }

    public int minionEntityId() {
        return minionEntityId;
    }

    public int slot() {
        return slot;
    }

    public int otherSlot() {
        return otherSlot;
    }

    public boolean stored() {
        return stored;
    }

    @Nullable
    public UUID pouchId() {
        if (pouchHigh == 0 && pouchLow == 0) {
            return null;
        }
        return new UUID(pouchHigh, pouchLow);
    }
}
