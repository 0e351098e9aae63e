// Stand-in of Minecraft's CreativeModeTabs (plain, for running the mod here): the tab keys and tabs.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only five tabs exist here, unlike the game, which also has natural, colored, functional and
 * redstone block tabs, spawn eggs, operator blocks, search, hotbar and inventory tabs.
 */
public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");

    /** Every tab by key, in display order (the host fires the contents event per tab). */
    public static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();

    static {
        tab(BUILDING_BLOCKS, "itemGroup.buildingBlocks");
        tab(f_256869_, "itemGroup.tools");
        tab(COMBAT, "itemGroup.combat");
        tab(FOOD_AND_DRINKS, "itemGroup.foodAndDrink");
        tab(INGREDIENTS, "itemGroup.ingredients");
    }

    private static void tab(ResourceKey<CreativeModeTab> key, String title) {
        TABS.put(key, new CreativeModeTab(Component.m_237115_(title)));
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, new ResourceLocation(name));
    }

    private CreativeModeTabs() {}
}
