// Stand-in host helper (no vanilla counterpart): the player's hands on the client for the console verbs screen, hud, click, scroll, type, esc, key, slot, tooltip.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientConsole {
    private ClientConsole() { }

    private static Minecraft mc() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) throw new IllegalStateException("no client");
        return mc;
    }

    private static Screen screenOrFail() {
        Screen s = mc().f_91080_;
        if (s == null) throw new IllegalStateException("no screen is open");
        return s;
    }

    /** Renders the open screen into a fresh recording GuiGraphics (mouse outside the window). */
    public static GuiGraphics renderScreen() {
        Minecraft mc = mc();
        mc.refresh();
        GuiGraphics g = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screenOrFail().m_88315_(g, -1, -1, 0.0F);
        return g;
    }

    /** The `screen` verb: what the open screen draws; fills and outlines only counted unless all. */
    public static String screen(boolean all) {
        Screen s = mc().f_91080_;
        if (s == null) return "no screen open";
        GuiGraphics g = renderScreen();
        StringBuilder sb = new StringBuilder("screen " + s.getClass().getSimpleName() + " \"" + s.m_96636_().getString()
                + "\" " + Minecraft.GUI_WIDTH + "x" + Minecraft.GUI_HEIGHT);
        int hidden = 0;
        for (GuiGraphics.Entry e : g.entries()) {
            if (!all && (e.kind().equals("fill") || e.kind().equals("outline"))) {
                hidden++;
                continue;
            }
            sb.append("\n  ").append(e);
        }
        if (hidden > 0) sb.append("\n  (").append(hidden).append(" fills/outlines not shown; `screen all` lists them)");
        return sb.toString();
    }

    /** The `hud` verb: the in-game overlays, drawn as the game does (not while the GUI is hidden with F1). */
    public static String hud() {
        Minecraft mc = mc();
        mc.refresh();
        if (mc.f_91066_.f_92062_ && mc.f_91080_ == null) return "hud hidden (F1)";
        GuiGraphics g = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        mc.f_91065_.m_280421_(g, 0.0F);
        StringBuilder sb = new StringBuilder("hud");
        for (GuiGraphics.Entry e : g.entries()) sb.append("\n  ").append(e);
        if (g.entries().isEmpty()) sb.append(" (nothing drawn)");
        return sb.toString();
    }

    /** The `click` verb: "x y", or the text of a button/widget/label on screen (exact match first, then contains). */
    public static String click(String target) {
        Screen s = screenOrFail();
        String[] parts = target.trim().split("\\s+");
        double x, y;
        String what;
        if (parts.length == 2 && parts[0].matches("-?\\d+(\\.\\d+)?") && parts[1].matches("-?\\d+(\\.\\d+)?")) {
            x = Double.parseDouble(parts[0]);
            y = Double.parseDouble(parts[1]);
            what = x + "," + y;
            renderScreen(); // the game draws a frame before any click
        } else {
            GuiGraphics.Entry e = find(renderScreen().entries(), target.trim());
            if (e == null) throw new IllegalArgumentException("nothing on screen reads \"" + target.trim() + "\"");
            x = e.x() + e.w() / 2.0;
            y = e.y() + e.h() / 2.0;
            what = e.kind() + " " + e.label() + " at " + (int) x + "," + (int) y;
        }
        boolean handled = s.m_6375_(x, y, 0);
        if (mc().f_91080_ == s) handled |= s.m_6348_(x, y, 0);
        return "clicked " + what + (handled ? "" : " (nothing took the click)") + after(s);
    }

    private static GuiGraphics.Entry find(List<GuiGraphics.Entry> entries, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        List<GuiGraphics.Entry> named = new ArrayList<>();
        for (GuiGraphics.Entry e : entries) {
            if (!e.kind().equals("fill") && !e.kind().equals("outline") && !e.kind().equals("background")) named.add(e);
        }
        for (GuiGraphics.Entry e : named) if (!e.kind().equals("text") && labelText(e).equals(t)) return e;
        for (GuiGraphics.Entry e : named) if (e.kind().equals("text") && e.label().toLowerCase(Locale.ROOT).equals(t)) return e;
        for (GuiGraphics.Entry e : named) if (!e.kind().equals("text") && labelText(e).contains(t)) return e;
        for (GuiGraphics.Entry e : named) if (e.label().toLowerCase(Locale.ROOT).contains(t)) return e;
        return null;
    }

    /** A widget label's own text: "[Done] (inactive)" -> "done". */
    private static String labelText(GuiGraphics.Entry e) {
        String l = e.label();
        int a = l.indexOf('['), b = l.indexOf(']');
        if (a >= 0 && b > a) l = l.substring(a + 1, b);
        return l.toLowerCase(Locale.ROOT);
    }

    private static String after(Screen before) {
        Screen now = mc().f_91080_;
        if (now == before) return "";
        return now == null ? "; screen closed" : "; screen now " + now.getClass().getSimpleName() + " \"" + now.m_96636_().getString() + "\"";
    }

    /** The `scroll` verb. */
    public static String scroll(double x, double y, double delta) {
        Screen s = screenOrFail();
        boolean handled = s.m_6050_(x, y, delta);
        return "scrolled " + delta + " at " + x + "," + y + (handled ? "" : " (nothing scrolled)");
    }

    /** The `type` verb: each character goes to the focused widget. */
    public static String type(String text) {
        Screen s = screenOrFail();
        int taken = 0;
        for (int i = 0; i < text.length(); i++) if (s.m_5534_(text.charAt(i), 0)) taken++;
        return "typed " + taken + "/" + text.length() + " characters" + (taken == 0 ? " (no focused text field)" : "");
    }

    /** The `esc` verb. */
    public static String esc() {
        Screen s = screenOrFail();
        s.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        return "esc" + after(s);
    }

    /**
     * The `key` verb: a key mapping name (its bound key is pressed) or a key name (k, escape, f1, key.keyboard.up).
     * With a screen open the screen gets the key; otherwise the mappings bound to it are clicked (F1 hides the GUI).
     * Then one client tick runs, where the mod's tick handlers take the click.
     */
    public static String key(String name) {
        Minecraft mc = mc();
        InputConstants.Key key = null;
        for (KeyMapping m : mc.f_91066_.keyMappings) {
            if (m.m_90860_().equals(name)) {
                if (m.m_90862_()) throw new IllegalStateException(name + " is not bound to a key");
                key = m.getKey();
            }
        }
        if (key == null) {
            String n = name.toLowerCase(Locale.ROOT);
            key = InputConstants.m_84851_(n.startsWith("key.") ? n : "key.keyboard." + n);
        }
        Screen s = mc.f_91080_;
        String result;
        if (s != null) {
            boolean handled = s.m_7933_(key.m_84873_(), 0, 0);
            result = "pressed " + key.m_84874_() + " on the screen" + (handled ? "" : " (not handled)") + after(s);
        } else if (key.m_84873_() == GLFW.GLFW_KEY_F1) {
            mc.f_91066_.f_92062_ = !mc.f_91066_.f_92062_;
            result = "pressed " + key.m_84874_() + ": gui " + (mc.f_91066_.f_92062_ ? "hidden" : "shown");
        } else {
            KeyMapping.m_90835_(key);
            result = "pressed " + key.m_84874_();
        }
        Screen before = mc.f_91080_;
        mc.tick();
        return result + after(before);
    }

    /** The `bind` verb: the Controls screen binding a key mapping to a key (k, f7, key.keyboard.up). */
    public static String bind(String name, String keyName) {
        for (KeyMapping m : mc().f_91066_.keyMappings) {
            if (!m.m_90860_().equals(name)) continue;
            m.setKey(InputConstants.m_84851_(keyName.startsWith("key.") ? keyName : "key.keyboard." + keyName));
            return name + " bound to " + m.getKey().m_84874_();
        }
        throw new IllegalArgumentException("no key mapping " + name);
    }

    /** The `modconfig` verb: the mods list's Config button, i.e. the config screen factory the mod registered. */
    public static String modConfig(String modId) {
        Minecraft mc = mc();
        Screen before = mc.f_91080_;
        var factory = ConfigScreenHandler.getScreenFactoryFor(modId)
                .orElseThrow(() -> new IllegalArgumentException(modId + " has no config screen in the mods list"));
        mc.m_91152_(factory.apply(mc, before));
        return "mods list: " + modId + " config" + after(before);
    }

    /** The `slot` / `shift` verbs on an open container screen. */
    public static String slot(int index, boolean shift) {
        if (!(screenOrFail() instanceof AbstractContainerScreen<?> s)) throw new IllegalStateException("the open screen has no slots");
        s.clickSlot(index, 0, shift);
        return (shift ? "shift-clicked" : "clicked") + " slot " + index;
    }

    /** The `tooltip` verb: the item's name, then what ItemTooltipEvent listeners add. */
    public static String tooltip(ItemStack stack) {
        Minecraft mc = mc();
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc.f_91074_, lines, TooltipFlag.NORMAL));
        StringBuilder sb = new StringBuilder("tooltip");
        for (Component c : lines) sb.append("\n  ").append(c.getString());
        return sb.toString();
    }
}
