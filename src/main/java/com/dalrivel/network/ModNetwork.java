/*
 * Defines the mod's packet channel and the helpers that send on it. register() binds seven packet
 * classes to sequential ids and a direction, so it has to run before any helper sends. Helpers
 * toward clients pick targets through PacketDistributor (one player, all players, or everyone
 * tracking an entity), and helpers toward the server use sendToServer. Faction and minion payloads
 * are built fresh on each call, and pouch actions reuse the minion action packet with a sentinel
 * entity id plus a UUID.
 */
package com.dalrivel.network;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.config.ConfigApplier;
import com.dalrivel.faction.FactionSyncPayload;

import java.util.UUID;

import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Канал пакетов мода. Версия протокола зашита в {@link #PROTOCOL}. */
public final class ModNetwork {

    /**
     * Both acceptance predicates below compare the other side's version string to this value, so
     * client and server connect on this channel only when both report exactly "6".
     */
    private static final String PROTOCOL = "6";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            DalriVel.id("main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * Incremented once per registration in register(), so the packets get ids 0 through 6 in the
     * order listed; moving a line changes its id and that of every packet after it.
     */
    private static int packetId = 0;

    /** ID сущности в пакете действия, когда миньон адресуется по UUID из кошелька. */
    public static final int POUCH_ENTITY_ID = -1;

    public static void register() {
        // Each builder pairs an encoder with a decoder and passes the handler to
        // consumerMainThread, so handlers run on the main game thread, not the network thread; the
        // direction fixes which side receives the packet.
        CHANNEL.messageBuilder(MinionSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(MinionSyncPacket::encode).decoder(MinionSyncPacket::new)
                .consumerMainThread(MinionSyncPacket::handle).add();
        CHANNEL.messageBuilder(MinionActionPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MinionActionPacket::encode).decoder(MinionActionPacket::new)
                .consumerMainThread(MinionActionPacket::handle).add();
        CHANNEL.messageBuilder(MinionRosterPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(MinionRosterPacket::encode).decoder(MinionRosterPacket::new)
                .consumerMainThread(MinionRosterPacket::handle).add();
        CHANNEL.messageBuilder(ConfigSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ConfigSyncPacket::encode).decoder(ConfigSyncPacket::decode)
                .consumerMainThread(ConfigSyncPacket::handle).add();
        CHANNEL.messageBuilder(FactionSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FactionSyncPacket::encode).decoder(FactionSyncPacket::new)
                .consumerMainThread(FactionSyncPacket::handle).add();
        CHANNEL.messageBuilder(FactionActionPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(FactionActionPacket::encode).decoder(FactionActionPacket::new)
                .consumerMainThread(FactionActionPacket::handle).add();
        CHANNEL.messageBuilder(MinionEquipPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MinionEquipPacket::encode).decoder(MinionEquipPacket::new)
                .consumerMainThread(MinionEquipPacket::handle).add();
    }

    /** Синхронизация серверного конфига конкретному игроку. */
    public static void sendConfig(ServerPlayer player) {
        // ConfigApplier.snapshotValues() is called at send time, so the player gets the values
        // current at that moment.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ConfigSyncPacket(ConfigApplier.snapshotValues()));
    }

    /** Разослать текущий конфиг всем игрокам. */
    public static void broadcastConfig() {
        // One packet from one snapshot goes to every player, unlike the faction broadcast, which
        // builds a payload per player.
        CHANNEL.send(PacketDistributor.ALL.noArg(),
                new ConfigSyncPacket(ConfigApplier.snapshotValues()));
    }

    /** Прислать игроку его фракционный снимок. */
    public static void sendFactionSync(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // With no server from the player, nothing is sent.
        if (server == null) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new FactionSyncPacket(FactionSyncPayload.build(server, player)));
    }

    /** Разослать фракционный снимок всем онлайн-игрокам. */
    public static void broadcastFactionSync(MinecraftServer server) {
        // Delegates to sendFactionSync, so each player gets a payload built for that player.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendFactionSync(player);
        }
    }

    /** Отправить фракционное действие на сервер. */
    public static void sendFaction(FactionActionPacket.Action action, UUID target) {
        CHANNEL.sendToServer(new FactionActionPacket(action, target));
    }

    /** Отправить запрос на смену снаряжения (клиент → сервер). */
    public static void sendEquip(MinionEquipPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    /** Отправить игроку ростер миньонов. */
    public static void sendRoster(ServerPlayer player,
                                  ListTag roster) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MinionRosterPacket(roster));
    }

    /** Отправить действие владельца над миньоном на сервер. */
    public static void sendAction(int entityId, MinionActionPacket.Action action, int arg, int amount) {
        CHANNEL.sendToServer(new MinionActionPacket(entityId, action, arg, amount));
    }

    /** Отправить действие над миньоном из кошелька по UUID, без ID сущности. */
    public static void sendPouchAction(UUID pouchId, MinionActionPacket.Action action,
                                       int arg, int amount) {
        // POUCH_ENTITY_ID (-1) fills the entity id slot to mark that the minion is addressed by
        // pouchId, which the five-argument constructor carries.
        CHANNEL.sendToServer(new MinionActionPacket(POUCH_ENTITY_ID, action, arg, amount, pouchId));
    }

    /** Разослать состояние миньона всем наблюдающим и ему самому. */
    public static void syncToTracking(LivingEntity entity, MinionData data) {
        if (entity.m_9236_().m_5776_()) return;
        // The packet holds the entity's numeric id and the NBT that data.serializeNBT() returns at
        // this moment.
        MinionSyncPacket packet = new MinionSyncPacket(entity.m_19879_(), data.serializeNBT());
        // TRACKING_ENTITY_AND_SELF reaches every player tracking the entity and, if the entity is
        // itself a player, that player too.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), packet);
    }

    /** Прислать состояние миньона конкретному игроку. */
    public static void sendTo(ServerPlayer player, LivingEntity entity, MinionData data) {
        // Same packet as syncToTracking, but sent to one chosen player with no level check first.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new MinionSyncPacket(entity.m_19879_(), data.serializeNBT()));
    }

    private ModNetwork() {}
}
