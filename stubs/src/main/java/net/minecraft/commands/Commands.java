// Stand-in of Minecraft's Commands, the game's command dispatcher (plain, for running the mod here).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** As in Forge, building the game's commands posts RegisterCommandsEvent so mods add theirs. */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection, context));
    }

    public Commands() {
        this(CommandSelection.INTEGRATED, new CommandBuildContext() { });
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a typed line (a leading '/' is dropped); errors go to the source as red lines. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        return performCommand(dispatcher.parse(command, source), command);
    }

    public int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            sendSyntaxError(source, e);
            return 0;
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    /** The error line, then where in the line it was found, as vanilla shows a syntax error. */
    public static void sendSyntaxError(CommandSourceStack source, CommandSyntaxException e) {
        source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
        if (e.getInput() != null && e.getCursor() >= 0) {
            // The last ten characters read, the unread rest underlined, then the marker, as vanilla shows it.
            int i = Math.min(e.getInput().length(), e.getCursor());
            MutableComponent context = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
            if (i > 10) context.append("...");
            context.append(e.getInput().substring(Math.max(0, i - 10), i));
            if (i < e.getInput().length()) {
                context.append(Component.m_237113_(e.getInput().substring(i)).withStyle(ChatFormatting.RED, ChatFormatting.UNDERLINE));
            }
            context.append(Component.m_237113_("<--[HERE]").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
            source.m_81352_(context);
        }
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
