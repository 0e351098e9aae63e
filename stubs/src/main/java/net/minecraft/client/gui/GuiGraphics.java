// Stand-in of Minecraft's GuiGraphics (plain, for running the mod here): records what is drawn instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    /** One drawn thing: kind (text, fill, outline, item, widget, entity, background), its box, colour and label. */
    public record Entry(String kind, int x, int y, int w, int h, int color, String label) {
        public boolean contains(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }

        @Override
        public String toString() {
            String c = String.format("#%06X", color & 0xFFFFFF);
            String ca = String.format("#%08X", color);
            return switch (kind) {
                case "text" -> "text \"" + label + "\" @" + x + "," + y + " " + c;
                case "fill" -> "fill " + x + "," + y + ".." + (x + w) + "," + (y + h) + " " + ca;
                case "outline" -> "outline " + x + "," + y + " " + w + "x" + h + " " + ca;
                case "background" -> "background (dimmed " + w + "x" + h + ")";
                case "item", "entity", "slot" -> kind + " " + label + " @" + x + "," + y;
                case "carried" -> "carried " + label + " (on the cursor)";
                default -> kind + " " + label + " @" + x + "," + y + " " + w + "x" + h;
            };
        }
    }

    private final int width, height;
    private final List<Entry> entries = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Entry> entries() { return entries; }

    /**
     * Width and height stay fixed at the constructor's values, where the game reports the current
     * scaled window size.
     */
    public int m_280182_() { return width; }

    public int m_280206_() { return height; }

    /** Records one entry unless the active scissor hides it completely. */
    public void record(String kind, int x, int y, int w, int h, int color, String label) {
        int[] s = scissors.peek();
        // Only entries wholly outside the innermost scissor box are dropped, and a partly covered
        // entry is kept whole, while the game's GuiGraphics clips each draw to the scissor pixel
        // by pixel.
        if (s != null && (x >= s[2] || y >= s[3] || x + Math.max(w, 1) <= s[0] || y + Math.max(h, 1) <= s[1])) return;
        entries.add(new Entry(kind, x, y, w, h, color, label));
    }

    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        record("text", x, y, font.m_92895_(text), font.f_92710_, color, text);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.plain(text), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int lx = Math.min(x1, x2), ly = Math.min(y1, y2);
        int w = Math.abs(x2 - x1), h = Math.abs(y2 - y1);
        if (w == 0 || h == 0) return;
        record("fill", lx, ly, w, h, color, "");
    }

    public void m_280637_(int x, int y, int w, int h, int color) {
        // One outline entry is recorded here, where the game draws the outline as four one-pixel
        // fills.
        record("outline", x, y, w, h, color, "");
    }

    /** Scissors nest: each new one is cut to the one around it, as vanilla's ScreenRectangle stack does. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] s = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            s = new int[]{Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(s);
    }

    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** renderItem: records the stack's item id and count. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        // The label includes the stack count, though the game's renderItem draws only the item,
        // with no count.
        record("item", x, y, 16, 16, 0, describe(stack));
    }

    /** "minecraft:iron_sword x1" */
    public static String describe(ItemStack stack) {
        Object id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return (id == null ? String.valueOf(stack.m_41720_()) : id) + " x" + stack.m_41613_();
    }
}
