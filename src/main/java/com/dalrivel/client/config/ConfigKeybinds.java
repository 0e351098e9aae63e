/*
 * Declares two client key mappings, registers both on the mod bus, and polls them from a Forge-bus
 * client tick handler that opens the minion panel or the config screen. The nested Handler class
 * carries the Forge-bus subscription because each EventBusSubscriber names a single bus, and both
 * handlers read the same static mappings.
 */
package com.dalrivel.client.config;

import com.mojang.blaze3d.platform.InputConstants;
import com.dalrivel.client.panel.MinionPanelScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 按键绑定。
 * <ul>
 *   <li><b>OPEN_PANEL</b>（默认 K）—— 打开实体控制面板；</li>
 *   <li><b>OPEN_CONFIG</b>（默认未绑定、可在按键设置中自定）—— 直接打开配置界面。</li>
 * </ul>
 * 在 {@link RegisterKeyMappingsEvent}（MOD 总线）里注册按键，在客户端 tick（FORGE 总线）
 * 里响应按下事件：仅在没有任何界面打开时触发，避免和聊天/背包等操作冲突。
 */
@Mod.EventBusSubscriber(modid = "dalrivel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ConfigKeybinds {
    /** 默认绑定 K：打开仆从控制面板。 */
    public static final KeyMapping OPEN_PANEL = new KeyMapping(
            "key.dalrivel.open_panel",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.dalrivel"
    );

    /** 默认未绑定，玩家可在「按键设置」里自行绑（打开配置界面）。 */
    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.dalrivel.open_config",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            -1,
            "key.categories.dalrivel"
    );

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_PANEL);
        event.register(OPEN_CONFIG);
    }

    /** 在客户端 tick 末尾响应按键按下，打开相应界面。 */
    @Mod.EventBusSubscriber(modid = "dalrivel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Handler {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so each tick processes the keys once rather than
            // twice.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            // 仅在没有任何界面打开时响应（避免聊天打字、背包操作时误触发）。
            while (OPEN_PANEL.m_90859_()) {
                // The panel additionally needs f_91074_ to be non-null, whereas the config screen
                // checks only f_91080_.
                if (mc.f_91080_ == null && mc.f_91074_ != null) {
                    mc.m_91152_(new MinionPanelScreen(null));
                }
            }
            while (OPEN_CONFIG.m_90859_()) {
                if (mc.f_91080_ == null) {
                    mc.m_91152_(new PactConfigScreen(null));
                }
            }
        }

        private Handler() {
        }
    }

    private ConfigKeybinds() {
    }
}
