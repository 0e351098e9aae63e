// Stand-in of Minecraft's ClientLevel (plain, for running the mod here): a client-side view of one server level's entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true);
        this.server = server;
        this.gameTime = server.m_46467_();
    }

    /** The server level this client level shows. */
    public ServerLevel serverLevel() { return server; }

    /** Follows the server's game time (done on each client tick). */
    public void tick() { this.gameTime = server.m_46467_(); }

    @Override
    public Entity m_6815_(int id) { return server.m_6815_(id); }

    @Override
    public List<Entity> getEntities() { return server.getEntities(); }

    /** entitiesForRendering: every entity of the level the client sees. */
    public Iterable<Entity> m_104735_() { return server.getEntities(); }

    @Override
    public Scoreboard m_6188_() { return server.m_6188_(); }
}
