// Stand-in of Forge's SimpleChannel (plain, for running the mod here).
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * In-process loopback channel: a message is encoded to bytes (id + payload), then decoded by its registered
 * decoder and handed to its handler on the other side. Only the client's player receives client-bound
 * messages (there is no other connection); server-bound messages come from the client's player.
 */
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private record MessageType<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, MessageType<?>> byClass = new LinkedHashMap<>();
    private final Map<Integer, MessageType<?>> byId = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    public int packetCount() { return byId.size(); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    private <M> void add(MessageType<M> m) {
        if (byId.containsKey(m.id())) throw new IllegalArgumentException("Duplicate message id " + m.id() + " on channel " + name);
        byId.put(m.id(), m);
        byClass.put(m.type(), m);
    }

    /**
     * Unlike Forge, which writes the packet to each player's connection, delivery happens inside
     * this call, so the handler has already run when send returns.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.toServer()) {
            sendToServer(message);
            return;
        }
        byte[] bytes = encode(message);
        ServerPlayer client = clientPlayer();
        for (ServerPlayer player : target.players()) {
            if (player == client) receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** From the client's player to the server; dropped when no client is attached. */
    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message);
        ServerPlayer sender = clientPlayer();
        if (sender != null) receive(bytes, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    private static ServerPlayer clientPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.attachedServerPlayer();
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(type.id());
        if (type.encoder() != null) type.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        int id = buf.m_130242_();
        MessageType<M> type = (MessageType<M>) byId.get(id);
        if (type == null || type.decoder() == null) {
            LOGGER.error("Received invalid discriminator byte {} on channel {}", id, name);
            return;
        }
        if (type.direction() != null && type.direction() != direction) {
            LOGGER.error("Received invalid message {} on channel {} (sent {})", type.type().getName(), name, direction);
            return;
        }
        M message = type.decoder().apply(buf);
        // A fresh context per message; its packetHandled flag is only stored here and never read
        // back.
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        if (type.consumer() != null) type.consumer().accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the game thread (here: right away) and the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() { channel.add(new MessageType<>(id, type, direction, encoder, decoder, consumer)); }
    }
}
