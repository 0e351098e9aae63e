/*
 * Static drawing helpers that stack solid and translucent rectangles to suggest depth: a panel
 * with a drop shadow and two-pixel bevel, a recessed slot, a horizontal separator and a vertical
 * ridge. Each takes a top-left corner plus a size, turns it into right and bottom edges, and
 * relies on later rectangles covering earlier ones where they overlap.
 */
package com.dalrivel.client.panel;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Utility for drawing the panel background.
 */
@OnlyIn(Dist.CLIENT)
public final class PanelBackground {

    // Deep charcoal backgrounds
    private static final int PANEL_FILL = 0xFF2B2F36;
    private static final int PANEL_FILL_TOP = 0xFF3A4049;
    // Metallic bevel
    private static final int BEVEL_LIGHT = 0xFF6E7885;
    private static final int BEVEL_LIGHT_INNER = 0xFF4A525E;
    private static final int BEVEL_DARK = 0xFF12151A;
    private static final int BEVEL_DARK_INNER = 0xFF1E2229;
    // Outer shadow
    private static final int OUTER_SHADOW = 0x66000000;
    // Slot/inset
    private static final int SLOT_FILL = 0xFF2E343E;
    private static final int SLOT_TOP_DARK = 0xB0000000;
    private static final int SLOT_BOTTOM_LIGHT = 0x66FFFFFF;

    private PanelBackground() {}

    /** Main panel background with metallic bevel. */
    public static void drawPanel(GuiGraphics gg, int x, int y, int w, int h) {
        int r = x + w;
        int b = y + h;

        // The shadow sits 3 pixels right and down; the panel fill drawn next hides all of it
        // except the strip sticking out past r and b.
        gg.m_280509_(x + 3, y + 3, r + 3, b + 3, OUTER_SHADOW);
        gg.m_280509_(x, y, r, b, PANEL_FILL);
        gg.m_280509_(x + 2, y + 2, r - 2, y + 3, PANEL_FILL_TOP);

        // Light edges stop one short of the far corners and the dark edges come after, so the
        // top-right and bottom-left corners end up dark.
        gg.m_280509_(x, y, r - 1, y + 1, BEVEL_LIGHT);
        gg.m_280509_(x, y, x + 1, b - 1, BEVEL_LIGHT);
        gg.m_280509_(x, b - 1, r, b, BEVEL_DARK);
        gg.m_280509_(r - 1, y, r, b, BEVEL_DARK);

        // The inner ring repeats the outer one a pixel further in with softer tones.
        gg.m_280509_(x + 1, y + 1, r - 2, y + 2, BEVEL_LIGHT_INNER);
        gg.m_280509_(x + 1, y + 1, x + 2, b - 2, BEVEL_LIGHT_INNER);
        gg.m_280509_(x + 1, b - 2, r - 1, b - 1, BEVEL_DARK_INNER);
        gg.m_280509_(r - 2, y + 1, r - 1, b - 1, BEVEL_DARK_INNER);
    }

    /** Slot/inset area. */
    public static void drawSlot(GuiGraphics gg, int x, int y, int w, int h) {
        int r = x + w;
        int b = y + h;

        gg.m_280509_(x, y, r, b, SLOT_FILL);

        gg.m_280509_(x, y, r, y + 2, SLOT_TOP_DARK);
        gg.m_280509_(x, y, x + 2, b, SLOT_TOP_DARK);
        // The light bands start 2 pixels in from the left and top, clear of the 2-pixel dark
        // bands, so those corners stay dark.
        gg.m_280509_(x + 2, b - 2, r, b, SLOT_BOTTOM_LIGHT);
        gg.m_280509_(r - 2, y + 2, r, b, SLOT_BOTTOM_LIGHT);
    }

    /** Horizontal metallic separator. */
    public static void drawSeparator(GuiGraphics gg, int x, int y, int w) {
        gg.m_280509_(x, y, x + w, y + 1, BEVEL_DARK);
        gg.m_280509_(x, y + 1, x + w, y + 2, 0x40FFFFFF);
    }

    /** Vertical column ridge for dividing panel columns. */
    public static void drawColumnRidge(GuiGraphics gg, int x, int top, int bottom) {
        gg.m_280509_(x, top, x + 1, bottom, BEVEL_DARK);
        gg.m_280509_(x + 1, top, x + 2, bottom, BEVEL_LIGHT_INNER);
    }
}
