// Stand-in of Minecraft's LocalPlayer (plain, for running the mod here): the client's player, mirroring the attached server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    private final ServerPlayer server;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer server) {
        super(level, server.m_6302_(), server.m_20148_());
        this.minecraft = minecraft;
        this.server = server;
        setId(server.m_19879_());
        mirror();
    }

    /** Copies what the client knows of its player from the server player: position, rotation, health, sneaking. */
    public void mirror() {
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
        m_21153_(server.m_21223_());
        setShiftKeyDown(server.m_6144_());
    }

    /**
     * The level the player's entities live in. The client sees the server's entity objects, so its player answers
     * with their level: "same level as this mob" compares as in the game. (Before the mirror is set up, during
     * construction, it is the client level.)
     */
    @Override
    public Level m_9236_() {
        return server == null ? super.m_9236_() : server.m_9236_();
    }

    /** The client level this player belongs to. */
    public ClientLevel clientLevel() { return (ClientLevel) super.m_9236_(); }

    /** The inventory as synced from the server (here the server player's own). */
    @Override
    public Inventory m_150109_() {
        return server == null ? super.m_150109_() : server.m_150109_();
    }

    @Override
    public boolean m_7500_() { return server.m_7500_(); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { server.m_5661_(message, actionBar); }

    @Override
    public void sendSystemMessage(Component message) { server.sendSystemMessage(message); }
}
