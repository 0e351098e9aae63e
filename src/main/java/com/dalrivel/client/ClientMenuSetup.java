/*
 * Binds the minion equipment menu type to its client screen once during client setup, so when that
 * menu opens on the client a MinionEquipmentScreen is built from the menu, the player's inventory
 * and the title.
 */
package com.dalrivel.client;

import com.dalrivel.client.panel.MinionEquipmentScreen;
import com.dalrivel.menu.MinionEquipmentMenu;
import com.dalrivel.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Binds mod menu types to their client-side screens. */
@Mod.EventBusSubscriber(modid = "dalrivel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientMenuSetup {

    /**
     * The menu type is looked up inside the queued task, so the registry value is read when the
     * work runs, not when the event is delivered.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the binding until setup can run it safely.
        event.enqueueWork(() -> MenuScreens.<MinionEquipmentMenu, MinionEquipmentScreen>m_96206_(
                ModMenus.MINION_EQUIPMENT.get(),
                (menu, inv, title) -> new MinionEquipmentScreen(
                        menu, inv, title)
        ));
    }

    private ClientMenuSetup() {}
}
