// Stand-in of Minecraft's MinecraftServer (plain, for running the mod here): levels, players, world data, task queue, tick loop, save/load of a world folder.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final PrimaryLevelData worldData = new PrimaryLevelData();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private boolean allowCommands = true;
    private boolean running;
    private int tickCount;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    /** Creates the three levels and loads what the world folder holds (world data, teams, entities, advancements). */
    public void start() {
        File dir = worldDir.toFile();
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, dir));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new File(dir, "DIM-1")));
        levels.put(Level.END, new ServerLevel(this, Level.END, new File(dir, "DIM1")));
        try {
            File levelDat = new File(dir, "level.dat");
            if (levelDat.exists()) worldData.load(NbtIo.readCompressed(levelDat));
            File teams = scoreboardFile();
            if (teams.exists()) scoreboard.loadTeams(NbtIo.readCompressed(teams).m_128469_("data").m_128437_("Teams", Tag.TAG_COMPOUND));
        } catch (IOException e) {
            throw new RuntimeException("Could not read world " + worldDir, e);
        }
        ServerLifecycleHooks.setCurrentServer(this);
        running = true;
        for (ServerLevel level : levels.values()) {
            level.setGameTime(worldData.getGameTime());
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        for (ServerLevel level : levels.values()) level.load();
        advancements.reload(getResourceManager());
    }

    /** Reloads the advancements and the given listeners (from AddReloadListenerEvent) over the data packs. */
    public void reloadResources(Collection<? extends PreparableReloadListener> listeners) {
        ResourceManager manager = getResourceManager();
        advancements.reload(manager);
        for (PreparableReloadListener l : listeners) l.reload(manager);
        playerList.reloadResources();
    }

    public ResourceManager getResourceManager() { return new MultiPackResourceManager(worldDir); }

    /** One game tick. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        runQueued();
        List<ServerPlayer> players = List.copyOf(playerList.m_11314_());
        for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void runQueued() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Writes world data, teams, players and each level's entities and saved data into the world folder. */
    public void saveAll() {
        File dir = worldDir.toFile();
        worldData.setGameTime(overworld().m_46467_());
        try {
            NbtIo.writeCompressed(worldData.save(), new File(dir, "level.dat"));
            CompoundTag teams = new CompoundTag();
            teams.m_128365_("Teams", scoreboard.saveTeams());
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", teams);
            NbtIo.writeCompressed(root, scoreboardFile());
        } catch (IOException e) {
            throw new RuntimeException("Could not save world " + worldDir, e);
        }
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.save();
    }

    private File scoreboardFile() { return new File(worldDir.toFile(), "data/scoreboard.dat"); }

    /** Stops the server (does not save; call saveAll first). */
    public void stop() {
        playerList.removeAll();
        running = false;
        tasks.clear();
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }

    public boolean isRunning() { return running; }

    public int getTickCount() { return tickCount; }

    public Path getWorldPath() { return worldDir; }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.f_46428_); }

    public WorldData m_129910_() { return worldData; }

    public void setDifficulty(Difficulty difficulty, boolean forced) { worldData.setDifficulty(difficulty); }

    public PlayerList m_6846_() { return playerList; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public Commands getCommands() { return commands; }

    public void setAllowCommands(boolean allow) { this.allowCommands = allow; }

    /** Permission level of a player: 2 when cheats are on (the default), else 0. */
    public int getOperatorLevel(ServerPlayer player) { return allowCommands ? 2 : 0; }
}
