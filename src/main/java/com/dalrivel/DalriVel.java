/*
 * Boots the mod: the constructor registers items, menus, capabilities and lifecycle listeners on
 * the mod event bus, ties faction loading and saving to server start and stop on the game bus, and
 * registers the server config spec and two compat handlers. Common setup later queues network
 * registration and the Mixin self-check. A server-config reload refreshes minion limits and
 * broadcasts them to online players on the server thread.
 */
package com.dalrivel;

import com.mojang.logging.LogUtils;
import com.dalrivel.compat.GolemUpgradeTooltip;
import com.dalrivel.compat.GolemWandEvents;
import com.dalrivel.config.PactConfig;
import com.dalrivel.faction.MinionFactions;
import com.dalrivel.minion.MinionConfigSync;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.registry.ModCapabilities;
import com.dalrivel.registry.ModItems;
import com.dalrivel.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Mod entry point for Pact Minions.
 *
 * Goal: let the player tame any mob as a minion, with values (level, attributes, equipment,
 * loyalty, stamina) that grow over time.
 */
@Mod(DalriVel.MOD_ID)
public class DalriVel {

    public static final String MOD_ID = "dalrivel";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DalriVel() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modBus);
        ModMenus.register(modBus);
        modBus.addListener(ModCapabilities::registerCapabilities);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::onConfigReload);

        // 仆从阵营表随存档存取（挂在主 MinecraftForge 事件总线）。
        MinecraftForge.EVENT_BUS.addListener(
                (ServerStartedEvent e) ->
                        MinionFactions.loadFrom(e.getServer()));
        // Saving on ServerStoppingEvent hands MinionFactions.saveTo the server before it shuts
        // down.
        MinecraftForge.EVENT_BUS.addListener(
                (ServerStoppingEvent e) ->
                        MinionFactions.saveTo(e.getServer()));

        // Config so balancing never needs a recompile.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, PactConfig.SPEC);

        MinecraftForge.EVENT_BUS.register(this);

        // Golem Wand 兼容事件处理器。
        MinecraftForge.EVENT_BUS.register(new GolemWandEvents());

        // Golem Upgrade compatibility: tooltips.
        MinecraftForge.EVENT_BUS.register(new GolemUpgradeTooltip());

        LOGGER.info("[Pact Minions] 加载完成：任意生物皆可成为你的仆从。");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs these on the main thread after parallel mod setup, not on the setup
        // worker thread.
        event.enqueueWork(ModNetwork::register);
        event.enqueueWork(MixinSelfCheck::run);
    }

    /**
     * After the server config is reloaded, refresh the effective limits and synchronize to
     * every online player without requiring a rejoin.
     */
    private void onConfigReload(ModConfigEvent.Reloading event) {
        // Reloads of other config types are ignored; only the SERVER spec registered in the
        // constructor drives minion limits.
        if (event.getConfig().getType() != ModConfig.Type.SERVER) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No server is running, for example on a client outside a world, so there is nothing to
        // refresh or broadcast.
        if (server == null) return;
        // 在服务端线程执行刷新与同步。
        server.execute(() -> {
            // Catching Throwable keeps a failure from escaping into the server's task loop; if
            // refreshAll throws, the broadcast is skipped and only a warning is logged.
            try {
                MinionConfigSync.refreshAll(server);
                ModNetwork.broadcastConfig();
                LOGGER.info("[Pact Minions] 配置已重载，并已同步给所有在线玩家。");
            } catch (Throwable t) {
                LOGGER.warn("[Pact Minions] 配置重载同步失败：{}", t.toString());
            }
        });
    }

    /**
     * Builds an id in this mod's namespace, e.g. id("pouch") gives dalrivel:pouch.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
