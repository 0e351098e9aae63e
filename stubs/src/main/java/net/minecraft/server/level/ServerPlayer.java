// Stand-in of Minecraft's ServerPlayer (plain, for running the mod here): the server side of a player; chat and
// action-bar lines go to MESSAGES; dimension change and respawn as vanilla does them.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** Where the player's chat and action-bar lines go (the host sets it). */
    public static Consumer<String> MESSAGES = System.out::println;

    private final MinecraftServer server;
    private boolean creative;
    private int containerCounter;

    /** A new player standing on the flat ground at the world spawn (0.5, 64, 0.5). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
        m_7678_(0.5, 64.0, 0.5, 0.0F, 0.0F);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public void setServerLevel(ServerLevel level) { setLevel(level); }
    @Override public MinecraftServer m_20194_() { return server; }
    public PlayerAdvancements m_8960_() { return server.m_6846_().getPlayerAdvancements(this); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }

    /** Closes the open menu: it is told the player left (m_6877_). */
    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.m_6877_(this);
        containerMenu = null;
    }

    @Override public boolean m_7500_() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    @Override
    public void sendSystemMessage(Component message) { send("[chat] ", message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { send(actionBar ? "[actionbar] " : "[chat] ", message); }

    private void send(String kind, Component message) {
        String who = server.m_6846_().m_11314_().size() > 1 ? "[" + m_6302_() + "] " : "";
        MESSAGES.accept(who + kind + message.getString());
    }

    /** The same player object moves to the other level (position kept); PlayerChangedDimensionEvent follows. */
    @Override
    public Entity m_5489_(ServerLevel destination) {
        ServerLevel from = m_284548_();
        if (destination == from || isRemoved()) return this;
        from.removeEntity(this);
        setLevel(destination);
        destination.addNewPlayer(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), destination.m_46472_()));
        return this;
    }

    /**
     * As vanilla's PlayerList.respawn: this player leaves its level and the player list; a new ServerPlayer with the
     * same name, UUID and entity id is made at the overworld spawn, PlayerEvent.Clone (wasDeath) is posted, and the new
     * one joins the overworld and the list. Returns the new player; the host fires PlayerRespawnEvent.
     */
    public ServerPlayer respawn() {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        int index = players.indexOf(this);
        boolean wasDeath = m_21224_();
        remove(RemovalReason.DISCARDED);
        ServerLevel spawn = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, spawn, m_6302_(), m_20148_());
        fresh.setId(m_19879_());
        fresh.creative = creative;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, this, wasDeath));
        spawn.addNewPlayer(fresh);
        if (index >= 0) players.set(index, fresh);
        else players.add(fresh);
        return fresh;
    }
}
