// Stand-in of Forge's ClientCommandHandler: client commands are tried before the server's (plain, for running the mod here).
package net.minecraftforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;

public class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands;
    private static LocalPlayer builtFor;

    /** The client commands, registered through RegisterClientCommandsEvent once per logged-in local player. */
    public static CommandDispatcher<CommandSourceStack> getDispatcher() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (commands == null || builtFor != player) {
            commands = new CommandDispatcher<>();
            builtFor = player;
            MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
        }
        return commands;
    }

    public static ClientCommandSourceStack getSource() {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer attached = mc.attachedServerPlayer();
        return new ClientCommandSourceStack(mc.f_91074_, attached.m_20194_().getOperatorLevel(attached));
    }

    /** Runs the line as a client command; false when no client command takes it (then the server should). */
    public static boolean runCommand(String command) {
        ClientCommandSourceStack source = getSource();
        try {
            getDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            if (e.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                    || e.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument()) {
                return false;
            }
            Commands.sendSyntaxError(source, e);
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
        return true;
    }

    /** A typed line as the client sends it: client commands first, else the server runs it as the attached player. */
    public static void sendCommand(String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        if (runCommand(command)) return;
        ServerPlayer player = Minecraft.m_91087_().attachedServerPlayer();
        player.m_20194_().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }
}
