/*
 * Adds the four mod items to one vanilla creative tab when tab contents are built on the mod event
 * bus.
 */
package com.dalrivel.event;

import com.dalrivel.registry.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 创造物品栏：把本模组的物品填进「工具与实用工具」。 */
@Mod.EventBusSubscriber(modid = "dalrivel", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCreativeTabs {

    @SubscribeEvent
    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        // Builds for every other tab return here; the order of the calls below is the order the
        // items are added.
        if (event.getTabKey() != CreativeModeTabs.f_256869_) return;
        event.m_246326_(ModItems.PACT_STONE.get());
        event.m_246326_(ModItems.COMMAND_STAFF.get());
        event.m_246326_(ModItems.MINION_INSPECTOR.get());
        event.m_246326_(ModItems.SOUL_CRYSTAL.get());
    }

    private ModCreativeTabs() {}
}
