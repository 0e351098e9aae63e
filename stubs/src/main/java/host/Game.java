// Host of the stand-in (plays Forge's loader and the integrated server's start/stop; no vanilla counterpart).
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** The running game: loads the mod as Forge does, runs the integrated server, one client, and the console. */
public final class Game {
    static final Logger LOGGER = LoggerFactory.getLogger("Launcher");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    final Path world;
    final boolean cheats;
    final PrintStream out;
    final List<ModContainer> mods = new ArrayList<>();
    final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    MinecraftServer server;
    CommandDispatcher<CommandSourceStack> clientCommands;
    /** The player the client is attached to and the verbs act as. */
    String current = "Dev";
    private int loadErrors;

    private Game(Path world, boolean cheats, PrintStream out) {
        this.world = world;
        this.cheats = cheats;
        this.out = out;
    }

    /** Entry from host.boot.Main, inside the game's class loader. */
    public static void run(Path mod, Set<String> optionalMods, Path world, boolean cheats, InputStream in,
                           PrintStream out) throws Exception {
        Game game = new Game(world, cheats, out);
        ServerPlayer.MESSAGES = out::println;
        PlayerList.LOGIN_PACKET = p -> { if (p.m_6302_().equals(game.current)) game.attachClient(); };
        game.loadMods(mod, optionalMods);
        game.startServer(List.of(game.current));
        new Console(game).run(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        game.stopServer();
    }

    // ---- mod loading ----

    private void loadMods(Path location, Set<String> optionalMods) throws IOException {
        Map<String, List<String>> found = scan(location);
        ClassLoader loader = Game.class.getClassLoader();
        Minecraft.boot();
        for (String id : optionalMods) {
            ModList.get().addMod(id);
            switch (id) { // the stand-in mods that register entities, items or traits
                case "goety" -> com.Polarice3.Goety.Goety.register();
                case "modulargolems" -> dev.xkmc.modulargolems.init.ModularGolems.register();
                case "l2hostility" -> dev.xkmc.l2hostility.init.L2Hostility.register();
                default -> { }
            }
            LOGGER.info("Optional mod {} loaded (stand-in)", id);
        }
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : found.get(SUBSCRIBER)) subscribers.add(load(name, loader));
        for (String name : found.get(MOD)) {
            Class<?> modClass = load(name, loader);
            String id = modClass.getAnnotation(Mod.class).value();
            ModContainer container = ModList.get().addMod(id);
            mods.add(container);
            ModLoadingContext.get().setActiveContainer(container);
            stage("construct " + id, () -> modClass.getDeclaredConstructor().newInstance());
            for (Class<?> c : subscribers) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (!sub.modid().isEmpty() && !sub.modid().equals(id)) continue;
                if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue; // this game runs a client
                stage("subscribe " + c.getName(), () -> {
                    if (sub.bus() == Mod.EventBusSubscriber.Bus.MOD) container.getEventBus().register(c);
                    else MinecraftForge.EVENT_BUS.register(c);
                    return null;
                });
            }
            LOGGER.info("Constructed mod {} ({}), {} event subscriber classes", id, modClass.getName(),
                    subscribers.size());
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) fire(() -> new RegisterEvent(registry));
        fire(RegisterCapabilitiesEvent::new);
        Path configDir = world.resolve("config");
        stage("load configs", () -> {
            ConfigTracker.loadConfigs(ModConfig.Type.COMMON, configDir);
            ConfigTracker.loadConfigs(ModConfig.Type.CLIENT, configDir);
            return null;
        });
        for (ModConfig c : ConfigTracker.configs()) {
            LOGGER.info("Config {} registered for {} ({})", c.getFileName(), c.getModId(), c.getType());
        }
        fire(FMLCommonSetupEvent::new);
        fire(FMLClientSetupEvent::new);
        Minecraft mc = Minecraft.m_91087_();
        fire(() -> new RegisterKeyMappingsEvent(mc.f_91066_));
        fire(() -> new RegisterGuiOverlaysEvent(mc.f_91065_.overlays));
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : CreativeModeTabs.TABS.entrySet()) {
            // Here the contents event for every creative tab is posted once during loading, to
            // each mod in turn, whereas in Forge it is posted when a tab's contents are built
            // rather than as part of mod setup.
            fire(() -> new BuildCreativeModeTabContentsEvent(tab.getValue(), tab.getKey()));
        }
        logLoaded();
        ModLoadingContext.get().setActiveContainer(null);
        if (loadErrors > 0) LOGGER.error("Mod loading finished with {} error(s)", loadErrors);
    }

    /** Class names in the mod location carrying @Mod / @Mod.EventBusSubscriber (read from the class files). */
    private static Map<String, List<String>> scan(Path location) throws IOException {
        Map<String, List<String>> found = Map.of(MOD, new ArrayList<>(), SUBSCRIBER, new ArrayList<>());
        try (FileSystem jar = Files.isDirectory(location) ? null : FileSystems.newFileSystem(location)) {
            Path root = jar == null ? location : jar.getPath("/");
            List<Path> classes;
            try (Stream<Path> s = Files.walk(root)) {
                classes = s.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path file : classes) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        List<String> list = found.get(descriptor);
                        if (list != null) list.add(reader.getClassName().replace('/', '.'));
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
        return found;
    }

    private static Class<?> load(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a new mod-bus event to each mod's bus; a setup event's queued work then runs in order. */
    private void fire(Supplier<? extends Event> factory) {
        for (ModContainer container : mods) {
            ModLoadingContext.get().setActiveContainer(container);
            Event event = factory.get();
            stage(event.getClass().getSimpleName() + " for " + container.getModId(), () -> {
                container.getEventBus().post(event);
                // In this host each mod's queued setup work runs right after that mod's own
                // listeners, one mod at a time, whereas Forge dispatches setup events to all mods
                // in parallel and runs the queued work on the main thread only after every mod has
                // handled the event.
                if (event instanceof ParallelDispatchEvent setup) setup.runEnqueuedWork();
                return null;
            });
        }
    }

    private interface Step {
        Object run() throws Exception;
    }

    /** Runs one loading step; a failure is logged with its cause and loading goes on (as far as it can). */
    private void stage(String what, Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            // A failed step here is only counted and loading moves on to the next stage, whereas
            // Forge's loader collects the errors and stops before later stages, showing them on an
            // error screen.
            loadErrors++;
            Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : t;
            LOGGER.error("Loading failed at {}", what, cause);
        }
    }

    private void logLoaded() {
        for (ModContainer container : mods) {
            String ns = container.getModId();
            LOGGER.info("Items of {}: {}", ns, keys(ForgeRegistries.ITEMS, ns));
            LOGGER.info("Menus of {}: {}", ns, keys(ForgeRegistries.MENU_TYPES, ns));
            for (SimpleChannel channel : NetworkRegistry.channels()) {
                if (channel.getName().m_135827_().equals(ns)) {
                    LOGGER.info("Network channel {} with {} packets", channel.getName(), channel.packetCount());
                }
            }
        }
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : CreativeModeTabs.TABS.entrySet()) {
            List<ItemStack> items = tab.getValue().getDisplayItems();
            if (items.isEmpty()) continue;
            LOGGER.info("Creative tab {}: {}", tab.getKey().m_135782_(), items.stream()
                    .map(s -> String.valueOf(ForgeRegistries.ITEMS.getKey(s.m_41720_()))).collect(Collectors.joining(", ")));
        }
    }

    private static String keys(IForgeRegistry<?> registry, String namespace) {
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals(namespace)).map(ResourceLocation::toString)
                .sorted().collect(Collectors.joining(", "));
    }

    // ---- server ----

    /** Starts the integrated server on the world folder and logs the named players in (the client on current). */
    void startServer(List<String> players) {
        ConfigTracker.loadConfigs(ModConfig.Type.SERVER, world.resolve("serverconfig"));
        server = new MinecraftServer(world); // builds its commands: RegisterCommandsEvent
        server.setAllowCommands(cheats);
        addReloadCommand();
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        reloadListeners.clear();
        reloadListeners.addAll(reload.getListeners());
        server.start();
        for (PreparableReloadListener l : reloadListeners) l.reload(server.getResourceManager());
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        LOGGER.info("Server started on world {} (cheats {})", world, cheats ? "on" : "off");
        for (String name : players) login(name);
    }

    /** Stops the server as the game does on quit: client leaves, ServerStoppingEvent, save, stop, ServerStoppedEvent. */
    void stopServer() {
        Minecraft.m_91087_().logout();
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.saveAll();
        for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        }
        server.stop();
        ConfigTracker.unloadConfigs(ModConfig.Type.SERVER);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        LOGGER.info("Server stopped, world saved to {}", world);
    }

    /** The vanilla /reload, over the same listeners. */
    private void addReloadCommand() {
        CommandDispatcher<CommandSourceStack> d = server.getCommands().getDispatcher();
        if (d.getRoot().getChild("reload") != null) return;
        d.register(Commands.m_82127_("reload").requires(s -> s.m_6761_(2)).executes(ctx -> {
            ctx.getSource().m_288197_(() -> Component.m_237113_("Reloading!"), true);
            reload();
            return 1;
        }));
    }

    void reload() {
        server.reloadResources(reloadListeners);
    }

    ServerPlayer login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name, uuid);
        server.m_6846_().placeNewPlayer(player);
        LOGGER.info("{} joined the game (entity #{})", name, player.m_19879_());
        return player;
    }

    /** Binds the client to the current player; client commands are (re)built as Forge does on login. */
    void attachClient() {
        Minecraft.create(server, player());
        clientCommands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
    }

    ServerPlayer player() {
        ServerPlayer p = server.m_6846_().getPlayerByName(current);
        if (p == null) throw new IllegalStateException(current + " is not online");
        return p;
    }
}
