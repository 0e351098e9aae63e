/*
 * Registers one menu type, minion_equipment, on a deferred register that register(bus) attaches to
 * the mod event bus.
 */
package com.dalrivel.registry;

import com.dalrivel.menu.MinionEquipmentMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Меню мода. */
public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dalrivel");

    /**
     * IForgeMenuType.create wraps the factory so the menu is built from the FriendlyByteBuf sent
     * along when it opens, and that buffer is passed on to the MinionEquipmentMenu constructor.
     */
    public static final RegistryObject<MenuType<MinionEquipmentMenu>> MINION_EQUIPMENT =
            MENUS.register("minion_equipment",
                    () -> IForgeMenuType.create(new IContainerFactory<MinionEquipmentMenu>() {
                        @Override
                        public MinionEquipmentMenu create(int windowId, Inventory inv, FriendlyByteBuf data) {
                            return new MinionEquipmentMenu(windowId, inv, data);
                        }

                        // This two-argument form, without a buffer, returns null, so a menu of
                        // this type is built only through the three-argument create above.
                        @Override
                        public MinionEquipmentMenu m_39994_(int windowId, Inventory inv) {
                            return null;
                        }
                    }));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }

    private ModMenus() {}
}
