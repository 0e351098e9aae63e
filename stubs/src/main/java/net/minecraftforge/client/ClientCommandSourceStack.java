// Stand-in of Forge's ClientCommandSourceStack, the source of client-side commands (plain, for running the mod here).
package net.minecraftforge.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

/** Output goes to the local player's chat; there is no server or server level on this side. */
public class ClientCommandSourceStack extends CommandSourceStack {
    public ClientCommandSourceStack(LocalPlayer player, int permissionLevel) {
        super(player::sendSystemMessage, new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()), null,
                permissionLevel, player.m_6302_(), player.m_5446_(), null, player);
    }

    @Override
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Minecraft.m_91087_().f_91074_.sendSystemMessage(message.get());
    }

    @Override
    public void m_81352_(Component message) {
        Minecraft.m_91087_().f_91074_.sendSystemMessage(Component.m_237119_().append(message).m_130940_(ChatFormatting.RED));
    }
}
