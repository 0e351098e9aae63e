/*
 * Wraps the roster list under a roster key in one CompoundTag and writes it as that tag; on the
 * client, handle passes the list to ClientMinionCache.updateRoster. Unlike the other sync packets
 * here, it queues the update through enqueueWork.
 */
package com.dalrivel.network;

import com.dalrivel.client.ClientMinionCache;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sends the player's minion roster to the client. */
public class MinionRosterPacket {

    private final CompoundTag payload;

    public MinionRosterPacket(ListTag entries) {
        CompoundTag tag = new CompoundTag();
        // A null list is stored as an empty ListTag, so the roster key is always present.
        tag.m_128365_("roster", entries == null ? new ListTag() : entries);
        this.payload = tag;
    }

    public MinionRosterPacket(FriendlyByteBuf buf) {
        CompoundTag read = buf.m_130260_();
        this.payload = read == null ? new CompoundTag() : read;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(payload);
    }

    public ListTag entries() {
        return payload.m_128437_("roster", Tag.TAG_COMPOUND);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork schedules the update on the main game thread and DistExecutor limits it to
        // the client dist; entries() is read only when that work runs.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientMinionCache.updateRoster(entries())));
        context.setPacketHandled(true);
    }

    public record Entry(
            int entityId,
            CompoundTag data,
            String dimension,
            double x,
            double y,
            double z,
            boolean loaded,
            boolean alive
    ) { }
}
