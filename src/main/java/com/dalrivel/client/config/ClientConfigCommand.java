/*
 * Registers a client-side /dalrivel command whose config and panel literals open the built-in
 * config screen and the minion panel screen. Both handlers return 1 as their success count and
 * share openScreen, which hands the screen switch to the client instance as a Runnable instead of
 * setting it inside the command callback.
 */
package com.dalrivel.client.config;

import com.dalrivel.client.panel.MinionPanelScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.Commands;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端命令：
 * <ul>
 *   <li><code>/dalrivel config</code> — 打开配置界面；</li>
 *   <li><code>/dalrivel panel</code> — 打开实体控制面板。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientConfigCommand {
    /**
     * Both subcommands hang under the single "dalrivel" root, so one dispatcher registration
     * covers them.
     */
    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        var config = Commands.m_82127_("config")
                .executes(ctx -> {
                    openScreen(new PactConfigScreen(null));
                    return 1;
                });
        var panel = Commands.m_82127_("panel")
                .executes(ctx -> {
                    openScreen(new MinionPanelScreen(null));
                    return 1;
                });
        // The literals are attached with then, so they are reachable only as /dalrivel config and
        // /dalrivel panel, never as root commands of their own.
        event.getDispatcher().register(
                Commands.m_82127_("dalrivel").then(config).then(panel));
    }

    private static void openScreen(Screen screen) {
        Minecraft.m_91087_().m_6937_(() -> Minecraft.m_91087_().m_91152_(screen));
    }

    private ClientConfigCommand() {
    }
}
