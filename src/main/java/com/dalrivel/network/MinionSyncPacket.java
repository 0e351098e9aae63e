package com.dalrivel.network;

import com.dalrivel.client.ClientMinionCache;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sends one minion's data, keyed by its entity id, to the client. */
public class MinionSyncPacket {

    private final int entityId;
    private final CompoundTag data;

    public MinionSyncPacket(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public MinionSyncPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        // A null read is passed on as null, which the client cache treats as untamed.
        this.data = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130079_(data);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Queued like the roster update, since both write the same client cache.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientMinionCache.update(entityId, data)));
        context.setPacketHandled(true);
    }
}
