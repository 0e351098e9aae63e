// Stand-in of Minecraft's CommandSourceStack (plain, for running the mod here).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

/**
 * Only eight of the game's registry keys live here, each under its vanilla name, while the real
 * Registries class declares many more.
 */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final CommandSource output;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(CommandSource output, Vec3 position, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.output = output;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** A player's source: its chat gets the output; its level is what the server grants it. */
    public CommandSourceStack(ServerPlayer player) {
        this(player::sendSystemMessage, new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()),
                player.m_284548_(), player.m_20194_().getOperatorLevel(player), player.m_6302_(),
                player.m_5446_(), player.m_20194_(), player);
    }

    /** The server console's source: level 4, output printed on the console. */
    public CommandSourceStack(MinecraftServer server) {
        // The console sits at a fixed (0, 64, 0) here, whereas the game places its server source
        // at the overworld's shared spawn position.
        this(message -> System.out.println(message.getString()), new Vec3(0.0D, 64.0D, 0.0D), server.overworld(),
                4, "Server", Component.m_237113_("Server"), server, null);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    @Nullable
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        ServerPlayer player = m_230896_();
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    @Nullable
    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public String getTextName() { return textName; }
    public Component getDisplayName() { return displayName; }

    /** To this source; when broadcast, also "[Name: text]" in gray italics to the other operators online. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // Unlike the game, no silent flag or feedback game rules are checked, so the output always
        // gets the message and the operators get the broadcast whenever it is asked for.
        Component component = message.get();
        output.sendSystemMessage(component);
        if (!broadcastToOps) return;
        Component admin = Component.m_237119_().append("[").append(displayName).append(": ").append(component)
                .append("]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player != entity && server.getOperatorLevel(player) >= 2) player.sendSystemMessage(admin);
        }
    }

    public void m_81352_(Component message) {
        output.sendSystemMessage(Component.m_237119_().append(message).m_130940_(ChatFormatting.RED));
    }
}
