package com.dalrivel.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Clears per-world client state on disconnect: the per-minion cache
 * ({@link ClientMinionCache}) and the synced config ({@link ClientConfigCache}).
 */
@Mod.EventBusSubscriber(modid = "dalrivel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientEvents {

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Both caches hold per-server state. Clearing them here keeps a later connection from
        // showing the previous server's minions or config.
        ClientMinionCache.clear();
        ClientConfigCache.clear();
    }

    /** Also clears whenever a client-side level unloads. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Only client-side unloads clear the caches, so other level unloads leave them alone.
        if (event.getLevel().m_5776_()) {
            ClientMinionCache.clear();
            ClientConfigCache.clear();
        }
    }

    private ClientEvents() {}
}
