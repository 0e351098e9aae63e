// Stand-in of Minecraft's MenuScreens (plain, for running the mod here): menu type -> screen factory, opened when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.put(type, constructor) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    /**
     * What the client does when the server opens a menu (NetworkHooks.openScreen): builds the client menu through
     * the menu type's factory with the extra data, sets it as the player's open menu and opens the registered screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFromServer(MenuType<?> type, int windowId, Component title, FriendlyByteBuf extra) {
        Minecraft mc = Minecraft.m_91087_();
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            LogUtils.getLogger().warn("Failed to create screen for menu type: {}", type);
            return;
        }
        Inventory inv = mc.f_91074_.m_150109_();
        AbstractContainerMenu menu = type.create(windowId, inv, extra);
        Screen screen = constructor.create(menu, inv, title);
        mc.f_91074_.containerMenu = menu;
        mc.m_91152_(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
