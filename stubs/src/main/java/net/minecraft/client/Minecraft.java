// Stand-in of Minecraft's Minecraft client (plain, for running the mod here): one client attached to one server player in-process.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** The fixed GUI size (a 1280x720 window at GUI scale 3). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final ForgeGui f_91065_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public Screen f_91080_;
    @Nullable
    private MinecraftServer server;
    @Nullable
    private ServerPlayer attached;

    private Minecraft() {
        this.f_91065_ = new ForgeGui(this);
    }

    /** Creates the client before the mod's client events (key mappings, overlays) are fired; no player yet. The game is then a client (Dist.CLIENT). */
    public static Minecraft boot() {
        FMLEnvironment.dist = Dist.CLIENT;
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Creates the client if needed and attaches it to a server player (the player logs in on this client). */
    public static Minecraft create(MinecraftServer server, ServerPlayer player) {
        boot().attach(server, player);
        return instance;
    }

    public static Minecraft m_91087_() { return instance; }

    /** Binds the client to a server player: new client level and local player, then the login event. */
    public void attach(MinecraftServer server, ServerPlayer player) {
        if (attached != null) logout();
        this.server = server;
        this.attached = player;
        this.f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(f_91073_));
        this.f_91074_ = new LocalPlayer(this, f_91073_, player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(f_91074_));
    }

    /** Leaves the world: screen closed, logout event, client level unloaded. */
    public void logout() {
        if (attached == null) return;
        m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        f_91073_ = null;
        f_91074_ = null;
        attached = null;
        server = null;
    }

    /** Respawn packet: the server respawned the attached player as a new ServerPlayer; the client follows it (no logout/login). */
    public void respawn(ServerPlayer fresh) {
        if (attached == null) return;
        m_91152_(null);
        attached = fresh;
        f_91074_ = null;
        refresh();
    }

    @Nullable
    public ServerPlayer attachedServerPlayer() { return attached; }

    @Nullable
    public MinecraftServer m_91092_() { return server; }

    /** setScreen: the old screen is removed, the new one is initialised at the GUI size. */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** tell: runs the task now (one thread). */
    public void m_6937_(Runnable task) { task.run(); }

    public void execute(Runnable task) { task.run(); }

    /** One client tick: follow the server player (dimension, position), tick event START, screen tick, END. */
    public void tick() {
        refresh();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91073_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Mirrors the attached server player; a change of dimension replaces the client level, as a respawn packet does,
     * and a menu the server closed closes its screen, as the close packet does.
     */
    public void refresh() {
        if (attached == null) return;
        ServerLevel now = (ServerLevel) attached.m_9236_();
        if (f_91073_ == null || f_91073_.serverLevel() != now) {
            if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
            f_91073_ = new ClientLevel(now);
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(f_91073_));
            f_91074_ = null;
        }
        if (f_91074_ == null) f_91074_ = new LocalPlayer(this, f_91073_, attached);
        f_91074_.mirror();
        if (f_91080_ instanceof AbstractContainerScreen<?> s && !s.serverMenuOpen()) {
            f_91074_.containerMenu = null;
            m_91152_(null);
        }
    }
}
