// Stand-in of Minecraft's PlayerList (plain, for running the mod here): online players, their saved NBT and advancements.
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    /** The login packet reaching a client (the host attaches its client here), before PlayerLoggedInEvent. */
    public static java.util.function.Consumer<ServerPlayer> LOGIN_PACKET = p -> {};

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }

    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Logs the player in: loads its saved NBT (and dimension) if any, adds it to its level, fires PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        File file = playerFile(player.m_20148_());
        if (file.exists()) {
            CompoundTag tag;
            try {
                tag = NbtIo.readCompressed(file);
            } catch (IOException e) {
                // An unreadable file stops the login with an exception here, where Minecraft's
                // player data storage logs a warning and lets the player in without the saved
                // data.
                throw new RuntimeException("Could not read player data " + file, e);
            }
            player.m_20258_(tag);
            ResourceLocation dim = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
            ServerLevel level = dim == null ? null : server.m_129880_(ResourceKey.create(Registries.DIMENSION, dim));
            if (level != null && level != player.m_284548_()) player.setServerLevel(level);
        }
        players.add(player);
        player.m_284548_().addNewPlayer(player);
        getPlayerAdvancements(player);
        LOGIN_PACKET.accept(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs the player out: saves it and takes it out of its level. */
    public void remove(ServerPlayer player) {
        save(player);
        player.m_284548_().removeEntity(player);
        players.remove(player);
        PlayerAdvancements adv = advancements.remove(player.m_20148_());
        if (adv != null) adv.stopListening();
    }

    public void removeAll() {
        for (ServerPlayer p : List.copyOf(players)) remove(p);
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(server.getAdvancements(),
                server.getWorldPath().resolve("advancements").resolve(id + ".json"), player));
    }

    public void reloadResources() {
        for (PlayerAdvancements adv : advancements.values()) adv.reload();
    }

    /** Writes the player's NBT (with its dimension) to playerdata/<uuid>.dat and its advancements. */
    public void save(ServerPlayer player) {
        CompoundTag tag = player.m_20240_(new CompoundTag());
        tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        try {
            // Writes the file in place and throws on failure, where Minecraft writes a temporary
            // file, replaces the old one while keeping a backup, and only logs failures.
            NbtIo.writeCompressed(tag, playerFile(player.m_20148_()));
        } catch (IOException e) {
            throw new RuntimeException("Could not save player " + player.m_6302_(), e);
        }
        PlayerAdvancements adv = advancements.get(player.m_20148_());
        if (adv != null) adv.save();
    }

    public void saveAll() {
        for (ServerPlayer p : players) save(p);
    }

    private File playerFile(UUID uuid) {
        return server.getWorldPath().resolve("playerdata").resolve(uuid + ".dat").toFile();
    }
}
