/*
 * Carries a CompoundTag of config values from server to client, where handle passes it to
 * ClientConfigCache.apply. The static encode and decode pair writes and reads that single tag.
 * Both constructors substitute an empty tag for null, so values() never returns null.
 */
package com.dalrivel.network;

import com.dalrivel.client.ClientConfigCache;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ConfigSyncPacket {

    private final CompoundTag values;

    public ConfigSyncPacket(CompoundTag values) {
        this.values = values == null ? new CompoundTag() : values;
    }

    public ConfigSyncPacket(FriendlyByteBuf buf) {
        CompoundTag read = buf.m_130260_();
        this.values = read == null ? new CompoundTag() : read;
    }

    public CompoundTag values() {
        return values;
    }

    public static void encode(ConfigSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.values);
    }

    public static ConfigSyncPacket decode(FriendlyByteBuf buf) {
        return new ConfigSyncPacket(buf);
    }

    public static void handle(ConfigSyncPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // DistExecutor runs the apply only on the client dist; the packet is marked handled on
        // either side.
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientConfigCache.apply(packet.values));
        context.setPacketHandled(true);
    }
}
