/*
 * Turns the screen size into a centered panel split into list, preview and attribute columns.
 * compute fixes the panel size, padding and column widths once. The accessors then derive
 * positions and row sizes from those stored values, and the faction button is placed relative to
 * both the estimated attribute rows and the footer.
 */
package com.dalrivel.client.panel;

import net.minecraft.util.Mth;

/** Computes panel geometry. */
public final class PanelLayout {

    private static final float WIDTH_RATIO = 0.66F;
    private static final float HEIGHT_RATIO = 0.74F;

    private static final int MAX_WIDTH = 540;
    private static final int MAX_HEIGHT = 340;
    private static final int MIN_WIDTH = 240;
    private static final int MIN_HEIGHT = 170;

    private static final float W_LIST = 0.26F;
    private static final float W_PREVIEW = 0.21F;
    private static final float W_ATTR = 0.53F;
    public static final int LIST_FOOTER_SPACE = 16;

    private final int panelWidth;
    private final int panelHeight;
    private final int left;
    private final int top;
    private final int listWidth;
    private final int previewWidth;
    private final int attrWidth;
    private final int padding;

    private PanelLayout(int panelWidth, int panelHeight, int left, int top,
                        int listWidth, int previewWidth, int attrWidth, int padding) {
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
        this.left = left;
        this.top = top;
        this.listWidth = listWidth;
        this.previewWidth = previewWidth;
        this.attrWidth = attrWidth;
        this.padding = padding;
    }

    public static PanelLayout compute(int screenWidth, int screenHeight) {
        int margin = 8;
        // The 140 and 100 floors can exceed a tiny screen, making left or top negative: a 120-wide
        // screen gives a 140-wide panel at left -10.
        int availableWidth = Math.max(140, screenWidth - margin * 2);
        int availableHeight = Math.max(100, screenHeight - margin * 2);

        int pW = Mth.m_14045_(Math.round(screenWidth * WIDTH_RATIO), MIN_WIDTH, MAX_WIDTH);
        int pH = Mth.m_14045_(Math.round(screenHeight * HEIGHT_RATIO), MIN_HEIGHT, MAX_HEIGHT);

        pW = Math.max(140, Math.min(pW, availableWidth));
        pH = Math.max(100, Math.min(pH, availableHeight));

        int padding = pW < 360 ? 6 : 8;
        // Four paddings are removed: the outer left, the two column gaps and the outer right,
        // matching listX, previewX, attrX and contentRight.
        int contentW = Math.max(pW - padding * 4, 80);

        int listW = Math.max(44, Math.round(contentW * W_LIST));
        int previewW = Math.max(36, Math.round(contentW * W_PREVIEW));
        int attrW = contentW - listW - previewW;

        int minAttrWidth = Math.max(90, Math.round(contentW * 0.42F));
        // Worked case for a 156-wide screen: pW 140 and contentW 116 give list 44, preview 36 and
        // attribute 36 against a floor of 90. The list gives up 4 to reach 40, the preview drops
        // to its floor of 32, and the attribute column ends at 44.
        if (attrW < minAttrWidth) {
            int deficit = minAttrWidth - attrW;
            int reduceList = Math.min(deficit / 2, Math.max(0, listW - 40));
            listW -= reduceList;
            deficit -= reduceList;
            previewW = Math.max(32, previewW - deficit);
            attrW = contentW - listW - previewW;
        }
        // Last resort: only the list shrinks, toward 32, to lift the attribute column toward 30.
        if (attrW < 30) {
            int needed = 30 - attrW;
            listW = Math.max(32, listW - needed);
            attrW = contentW - listW - previewW;
        }

        // For a 427 by 240 screen: the panel is 282 by 178 with padding 6, columns of 67, 54 and
        // 137, at left 72 and top 31.
        int left = (screenWidth - pW) / 2;
        int top = (screenHeight - pH) / 2;

        return new PanelLayout(pW, pH, left, top, listW, previewW, attrW, padding);
    }

    public int panelWidth() { return panelWidth; }
    public int panelHeight() { return panelHeight; }
    public int left() { return left; }
    public int top() { return top; }
    public int listWidth() { return listWidth; }
    public int previewWidth() { return previewWidth; }
    public int attrWidth() { return attrWidth; }
    public int padding() { return padding; }
    public int listX() { return left + padding; }
    public int listY() { return top + 24; }
    public int previewX() { return listX() + listWidth + padding; }
    public int attrX() { return previewX() + previewWidth + padding; }

    public int contentRight() { return left + panelWidth - padding; }
    
    /**
     * Leaves padding plus 26 at the bottom, so it sits 6 pixels above footerY.
     */
    public int contentBottom() { return top + panelHeight - padding - 26; }

    /** Y position of the footer row. */
    public int footerY() { return top + panelHeight - padding - 20; }

    /** Footer row height. */
    public int footerHeight() { return 20; }

    /**
     * Y position of the faction button row.
     * Sits just above the footer, but never higher than 4px below the attribute bars.
     */
    public int factionButtonY() {
        // At least 4px below the attributes section
        int btnH = factionButtonHeight();
        int suggestedY = attrBottom() + 4;
        // Position directly above the footer
        int maxY = footerY() - btnH - 2;
        // The larger Y wins; in the 427 by 240 layout attrBottom is 197, so the button height is
        // 14 and its Y is 201, past footerY at 183.
        return Math.max(suggestedY, maxY);
    }

    /** Faction button height — shrinks on small panels. */
    public int factionButtonHeight() {
        int available = footerY() - attrBottom() - 4; // space between attrs and footer
        return Math.max(14, Math.min(20, available));
    }

    /** Approximate bottom Y of the attribute bars section. */
    private int attrBottom() {
        int attrY = top + 24 + 22; // attributesTop
        int availH = contentBottom() - attrY;
        // Five rows share the space below attrY; the bottom is four full rows plus the last bar,
        // which is capped at 30.
        int rowH = Mth.m_14045_(availH / 5, 24, 34);
        int barH = Math.min(rowH, 30);
        return attrY + 4 * rowH + barH; // bottom of last row
    }

    public int listRowHeight() {
        int availableHeight = contentBottom() - listY() - 6;
        // In the 427 by 240 layout this is (177 - 55 - 6) / 8 = 14, raised to the minimum of 18.
        return Mth.m_14045_(availableHeight / 8, 18, 26);
    }

    public int maxVisibleRows() {
        int availableHeight = contentBottom() - listY() - LIST_FOOTER_SPACE;
        int rowHeight = listRowHeight();
        // In the same layout this gives (177 - 55 - 16) / 18 = 5 rows.
        return Mth.m_14045_(availableHeight / rowHeight, 3, 12);
    }
}
