/*
 * Carries faction state from server to client as one CompoundTag. The sender builds the tag from
 * FactionSyncPayload.serialize, the receiver reads it back from the buffer, and handle then passes
 * it to ClientFactionCache.apply on the client dist only.
 */
package com.dalrivel.network;

import com.dalrivel.client.ClientFactionCache;
import com.dalrivel.faction.FactionSyncPayload;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class FactionSyncPacket {

    private final CompoundTag payload;

    public FactionSyncPacket(FactionSyncPayload data) {
        this.payload = data.serialize();
    }

    public FactionSyncPacket(FriendlyByteBuf buf) {
        CompoundTag read = buf.m_130260_();
        // A null tag read from the buffer becomes an empty one, so payload() and apply never see
        // null.
        this.payload = read == null ? new CompoundTag() : read;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(payload);
    }

    public CompoundTag payload() {
        return payload;
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientFactionCache.apply(payload));
        context.setPacketHandled(true);
    }
}
