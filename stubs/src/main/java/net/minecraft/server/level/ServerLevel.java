// Stand-in of Minecraft's ServerLevel (plain, for running the mod here): holds and ticks its entities; flat world.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** This dimension's folder: the world folder for the overworld, DIM-1 / DIM1 for the others (as vanilla). */
    private final File folder;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> byId = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File folder) {
        super(dimension, false);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public Scoreboard m_6188_() { return server.getScoreboard(); }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    @Nullable
    public Entity m_6815_(int id) { return byId.get(id); }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }

    @Override
    public List<Entity> getEntities() { return List.copyOf(entities); }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** addFreshEntity: fires EntityJoinLevelEvent; a cancelled event keeps the entity out. */
    @Override
    public boolean m_7967_(Entity entity) { return addEntity(entity, false); }

    public void addNewPlayer(ServerPlayer player) { addEntity(player, false); }

    private boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (byId.containsKey(entity.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        entities.add(entity);
        byId.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (byId.remove(entity.m_19879_()) != null) entities.remove(entity);
    }

    /** One tick: game time +1, then each entity still here and not removed ticks; removed ones leave. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (byId.get(e.m_19879_()) == e && !e.isRemoved()) e.tick();
        }
        for (Entity e : List.copyOf(entities)) if (e.isRemoved()) removeEntity(e);
    }

    public File getFolder() { return folder; }

    /** Writes every entity but players (Entity.save: EntityType key under "id" + saveWithoutId) and the saved data. */
    public void save() {
        ListTag list = new ListTag();
        for (Entity e : entities) {
            CompoundTag tag = new CompoundTag();
            if (!(e instanceof ServerPlayer) && e.save(tag)) list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("Entities", list);
        try {
            NbtIo.writeCompressed(root, new File(folder, "entities.dat"));
        } catch (IOException ex) {
            throw new RuntimeException("Could not save entities of " + this, ex);
        }
        dataStorage.save();
    }

    /** Reads back what save() wrote; each entity joins through EntityJoinLevelEvent (loaded from disk). */
    public void load() {
        File file = new File(folder, "entities.dat");
        if (!file.exists()) return;
        ListTag list;
        try {
            list = NbtIo.readCompressed(file).m_128437_("Entities", Tag.TAG_COMPOUND);
        } catch (IOException ex) {
            throw new RuntimeException("Could not load entities of " + this, ex);
        }
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
            Entity e = type == null ? null : type.m_20615_(this);
            if (e == null) {
                System.err.println("[world] Skipping unknown entity " + tag.m_128461_("id"));
                continue;
            }
            e.m_20258_(tag);
            addEntity(e, true);
        }
    }
}
