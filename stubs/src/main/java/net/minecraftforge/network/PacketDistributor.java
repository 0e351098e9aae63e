// Stand-in of Forge's PacketDistributor (plain, for running the mod here).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Who a message goes to: the players a target resolves to when sent (or the server). */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p), false);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> allPlayers(), false);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> List.of(), true);
    /** Players in the entity's level (every player in a level sees its entities here), not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> trackers(e, false), false);
    /**
     * The entity itself is included only when it is one of the server's players; everyone else
     * qualifies by sharing its level, as above.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> trackers(e, true), false);

    private final Function<T, List<ServerPlayer>> resolver;
    private final boolean toServer;

    private PacketDistributor(Function<T, List<ServerPlayer>> resolver, boolean toServer) {
        this.resolver = resolver;
        this.toServer = toServer;
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> resolver.apply(input.get()), toServer); }

    public PacketTarget noArg() { return new PacketTarget(() -> resolver.apply(null), toServer); }

    private static List<ServerPlayer> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    }

    private static List<ServerPlayer> trackers(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : allPlayers()) {
            if (p == entity ? self : p.m_9236_() == entity.m_9236_()) out.add(p);
        }
        return out;
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final boolean toServer;

        PacketTarget(Supplier<List<ServerPlayer>> players, boolean toServer) {
            this.players = players;
            this.toServer = toServer;
        }

        public List<ServerPlayer> players() { return players.get(); }

        public boolean toServer() { return toServer; }
    }
}
