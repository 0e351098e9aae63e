/*
 * Registers this mod's config screen factory with Forge during client setup, choosing between the
 * reflective Cloth Config screen and the built-in PactConfigScreen. The choice is computed once in
 * register and captured by the factory.
 */
package com.dalrivel.client.config;

import com.dalrivel.DalriVel;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 向 Forge 注册配置界面工厂：
 * <ul>
 *   <li>检测到 Cloth Config → 用它的标准配置界面（{@link ClothConfigBridge}）；</li>
 *   <li>没装 Cloth Config → 用模组自带的 {@link PactConfigScreen}，也能用但较朴素。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ConfigScreenRegistrar {
    private static final String CLOTH_CONFIG_MOD_ID = "cloth_config";

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers register to the main thread after the parallel setup phase.
        event.enqueueWork(ConfigScreenRegistrar::register);
    }

    private static void register() {
        boolean clothPresent = ModList.get().getModContainerById(CLOTH_CONFIG_MOD_ID).isPresent();
        // The mod being listed is not enough; ClothConfigBridge.isAvailable must also be able to
        // load the API classes.
        boolean hasBridge = clothPresent && ClothConfigBridge.isAvailable();

        // Each factory call builds a new screen, and even with the bridge, createScreen itself
        // falls back to PactConfigScreen if building fails.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) ->
                        hasBridge ? ClothConfigBridge.createScreen(parent) : new PactConfigScreen(parent))
        );
        DalriVel.LOGGER.info(hasBridge
                ? "[Pact Minions] 检测到 Cloth Config，使用其配置界面。"
                : "[Pact Minions] 使用内置配置界面（安装 Cloth Config 可获得更精致的界面）。");
    }

    private ConfigScreenRegistrar() {
    }
}
