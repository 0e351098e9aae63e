// Stand-in of Forge's NetworkHooks (plain, for running the mod here).
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    /**
     * Opens the server menu for the player; when the player is the client's player, the client gets the menu
     * type, window id, title and the extra data (as bytes) and opens its screen from them.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) return;
        player.closeContainer();
        int windowId = player.nextContainerCounter();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600)
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        AbstractContainerMenu menu = containerSupplier.createMenu(windowId, player.m_150109_(), player);
        if (menu == null) return;
        player.containerMenu = menu;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.attachedServerPlayer() == player)
            MenuScreens.openFromServer(menu.getType(), windowId, containerSupplier.getDisplayName(), new FriendlyByteBuf(extraData.toByteArray()));
    }
}
