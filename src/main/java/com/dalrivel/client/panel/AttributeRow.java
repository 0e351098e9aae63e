package com.dalrivel.client.panel;

import com.dalrivel.DalriVel;
import com.dalrivel.config.PactConfig;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * One attribute row: inset banner with the attribute name, its value and +1 / +5 spend buttons.
 */
@OnlyIn(Dist.CLIENT)
public final class AttributeRow extends AbstractWidget {

  /** Attribute keys, in display order. */
  public static final String[] KEYS = {"str", "end", "int", "agi", "dex"};
  private static final String[] GROWTH_KEYS = {"gStr", "gEnd", "gInt", "gAgi", "gDex"};

  private static final int BUTTON_ONE_WIDTH = 18;
  private static final int BUTTON_FIVE_WIDTH = 24;
  private static final int BUTTON_GAP = 2;
  private static final int NAME_VALUE_GAP = 6;
  private static final int ROW_PAD_RIGHT = 3;
  private static final int COLOR_LABEL = 0xFFD6DDE8;
  private static final int COLOR_HINT = 0xFF8B97A6;
  private static final int COLOR_DETAIL = 0xFF8B97A6;
  private static final int COLOR_VALUE = 0xFFFFFFFF;
  private static final int COLOR_MAXED = 0xFFFFC04D;
  private static final int COLOR_ACCENT = 0xFF6FC3FF;
  private final int index;
  private final IntConsumer onAdd;

  private int value, baseValue, allocated, pendingPoints;
  private boolean maxed;

  private final MiniButton addOne;
  private final MiniButton addFive;

  /** Row height; the buttons are vertically centered within it. */
  private int rowHeight = 24;
  /** 1 while the mouse is over the row, otherwise 0. */
  private int hoverAmount = 0;

  public AttributeRow(int index, int x, int y, int width, IntConsumer onAdd) {
    super(x, y, width, 24, Component.m_237119_());
    this.index = index;
    this.onAdd = onAdd;
    this.addOne = new MiniButton(0, 0, BUTTON_ONE_WIDTH, 18, Component.m_237113_("+1"), b -> onAdd.accept(1), MiniButton.STYLE_PLUS);
    this.addFive = new MiniButton(0, 0, BUTTON_FIVE_WIDTH, 18, Component.m_237113_("+5"), b -> onAdd.accept(5), MiniButton.STYLE_PLUS_WIDE);
    layoutButtons();
  }

  /** Sets the row height (at least 20) and re-lays out the buttons. */
  public void setRowHeight(int h) {
    // The minimum of 20 keeps the button height (h - 8) at 12 or more.
    this.rowHeight = Math.max(20, h);
    this.setHeight(rowHeight);
    layoutButtons();
  }

  /** Buttons are right-aligned and vertically centered within the row. */
  private void layoutButtons() {
    int x = this.m_252754_(), w = this.m_5711_(), y = this.m_252907_(), h = rowHeight;

    // Buttons are placed from the right edge. With x 0 and width 200, +5 starts at 173 and +1 at
    // 153.
    int fiveX = x + w - BUTTON_FIVE_WIDTH - ROW_PAD_RIGHT;
    int oneX = fiveX - BUTTON_GAP - BUTTON_ONE_WIDTH;
    // Button height is capped at 18 and shrinks on short rows. Row height 24 gives 16 px placed 4
    // px down; height 20, the minimum, gives 12.
    int bh = Math.min(18, h - 8);
    int yOff = y + (h - bh) / 2;
    addOne.m_93674_(BUTTON_ONE_WIDTH); addOne.setHeight(bh);
    addOne.m_252865_(oneX); addOne.m_253211_(yOff);
    addFive.m_93674_(BUTTON_FIVE_WIDTH); addFive.setHeight(bh);
    addFive.m_252865_(fiveX); addFive.m_253211_(yOff);
  }

  /** {@code allocated} is shown as the +N next to the value; the row counts as maxed once it reaches {@code maxAttribute}. */
  public void setData(int value, int baseValue, int allocated, int pendingPoints, int maxAttribute) {
    this.value = value;
    this.baseValue = baseValue;
    this.allocated = allocated;
    this.pendingPoints = pendingPoints;
    this.maxed = allocated >= maxAttribute;

    addOne.f_93623_ = affordable(1) > 0;
    // +5 is only enabled when five points can be spent at once.
    addFive.f_93623_ = affordable(5) >= 5;
    layoutButtons();
  }

  /** Points that can be spent for a request of {@code requested}: none when maxed or out of points. */
  private int affordable(int requested) {
    // A maxed row (allocated at or above the cap passed to setData) or zero or negative pending
    // points gives 0, which disables both buttons.
    if (pendingPoints <= 0 || maxed) return 0;
    return Math.min(requested, pendingPoints);
  }

  public String translationKey() { return "dalrivel.panel.attr." + KEYS[index]; }

  // Logs label layout input for the first few distinct attribute names.
  private static final Set<String> DIAG = ConcurrentHashMap.newKeySet();
  static void diag(String full, String name, String hint, int labelMax) {
    // Size is checked before add, so once five names are logged nothing more is recorded. add
    // returns false for a name already logged.
    if (DIAG.size() >= 5 || !DIAG.add(name)) return;
    DalriVel.LOGGER.info(
        "[Pact Minions] 属性行标签 diag: full='{}' name='{}' hint='{}' labelMax={}", full, name, hint, labelMax);
  }
  public String hintKey() { return "dalrivel.panel.attr." + KEYS[index] + ".affects"; }

  @Override
  protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    Font font = Minecraft.m_91087_().f_91062_;
    int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = rowHeight;
    boolean hov = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    hoverAmount = hov ? 1 : 0;

    // The inset is drawn two pixels shorter than the row.
    drawInset(g, x, y, w, h - 2, hov);

    // These repeat the button columns from layoutButtons; keep both in step with the width
    // constants.
    int fiveX = x + w - BUTTON_FIVE_WIDTH - ROW_PAD_RIGHT;
    int oneX = fiveX - BUTTON_GAP - BUTTON_ONE_WIDTH;
    int valueColEnd = oneX - 4;

    // Two-line rows put the name at the top and the detail line below it; single-line rows center the text.
    boolean twoLine = h >= 24;
    // Single-line rows center the text using a line height of 8, so row height 20 gives y + 6.
    int ty = twoLine ? y + 3 : y + (h - 8) / 2;

    // Label: a single line; overlong text is cut with an ellipsis.
    int leftText = x + 4;
    MutableComponent nameC = Component.m_237115_(translationKey());
    MutableComponent hint = Component.m_237115_(hintKey());

    // Value followed by the allocated +N, if any.
    String valueStr = String.valueOf(value);
    String uplift = allocated > 0 ? "+" + allocated : "";

    int wValue = font.m_92895_(valueStr), wUplift = uplift.isEmpty() ? 0 : font.m_92895_(uplift);
    int numW = wValue + (wUplift > 0 ? 4 + wUplift : 0);

    // Numbers are right-aligned before the buttons; the label gets the room left of them.
    // Numbers never start left of leftText + 24, and labelMax is at least 12. For example, value
    // 12 with 3 allocated draws "12", a 4 px gap, then "+3".
    int numX = Math.max(leftText + 24, valueColEnd - numW);
    int labelMax = Math.max(12, numX - NAME_VALUE_GAP - leftText);

    String nameStr = nameC.getString();
    String hintStr = hint.getString();
    if (labelMax > 10 && font.m_92895_(nameStr) > labelMax) {
      // The cut stops 6 px short of labelMax to leave room for the ellipsis.
      nameStr = font.m_92834_(nameStr, labelMax - 6) + "…";
    }
    g.m_280056_(font, nameStr, leftText, ty, COLOR_LABEL, false);
    diag(hintStr, nameStr, hintStr, labelMax);
    // When the value and the +N don't both fit in the column, only the value is drawn,
    // right-aligned at valueColEnd, and the +N is dropped.
    if (numW <= valueColEnd - (leftText + 24)) {
      // Enough room: value and +N side by side; maxed values are drawn in gold.
      drawEngraved(g, font, valueStr, numX, ty, maxed ? COLOR_MAXED : COLOR_VALUE);
      if (wUplift > 0) drawEngraved(g, font, uplift, numX + wValue + 4, ty, COLOR_ACCENT);
    } else {
      drawEngraved(g, font, valueStr, valueColEnd - wValue, ty, maxed ? COLOR_MAXED : COLOR_VALUE);
    }

    // Detail line and progress bar stop short of the +1/+5 buttons.
    int detailRight = oneX - 6;
    // The detail text shows only on two-line rows. The bar is drawn at both heights once more than
    // 12 px are free.
    if (detailRight - (x + 4) > 12) {
      // The arguments are the base and the amount above it, floored at 0. Value 14 over base 10
      // gives 10 and 4.
      MutableComponent detail = Component.m_237110_("dalrivel.attr.detail",
          baseValue, Math.max(0, value - baseValue));
      String detailStr = detail.getString();
      int dAvail = detailRight - (x + 4);
      if (font.m_92895_(detailStr) > dAvail) detailStr = font.m_92834_(detailStr, dAvail - 6) + "…";
      if (twoLine) {
        // Detail on the left, hint right-aligned; when both don't fit, the detail gets 45% of the room.
        int wHint = font.m_92895_(hintStr), wDetail = font.m_92895_(detailStr), gap = 6;
        if (wDetail + gap + wHint <= dAvail) {
          g.m_280056_(font, detailStr, x + 4, ty + 10, COLOR_DETAIL, false);
          g.m_280056_(font, hintStr, detailRight - wHint, ty + 10, COLOR_HINT, false);
        } else {
          // With dAvail 200, detailMax is 194 * 45 / 100 = 87 and hintMax is 200 - 6 - 87 = 107. The
          // hint is left out when hintMax is 12 or less.
          int detailMax = Math.max(24, (dAvail - gap) * 45 / 100);
          int hintMax = Math.max(0, dAvail - gap - detailMax);
          String detailFit = font.m_92895_(detailStr) > detailMax ? font.m_92834_(detailStr, Math.max(8, detailMax - 4)) + "..." : detailStr;
          g.m_280056_(font, detailFit, x + 4, ty + 10, COLOR_DETAIL, false);
          if (hintMax > 12) {
            String hintFit = font.m_92895_(hintStr) > hintMax ? font.m_92834_(hintStr, Math.max(8, hintMax - 4)) + "..." : hintStr;
            g.m_280056_(font, hintFit, detailRight - font.m_92895_(hintFit), ty + 10, COLOR_HINT, false);
          }
        }
      }

      // Progress of this attribute towards MAX_ATTRIBUTE.
      int barX = x + 4, barY = y + h - 5, barW = Math.max(20, detailRight - barX);
      renderBar(g, barX, barY, barW);
    }

    addOne.m_88315_(g, mouseX, mouseY, partialTick);
    addFive.m_88315_(g, mouseX, mouseY, partialTick);
  }

  private static void drawInset(GuiGraphics g, int x, int y, int w, int h, boolean hov) {
    g.m_280509_(x, y, x + w, y + h, hov ? 0xFF3C4350 : 0xFF2E343E);
    // Dark top/left edges and light bottom/right edges make the row look sunken.
    g.m_280509_(x, y, x + w, y + 2, 0xB0000000);
    g.m_280509_(x, y, x + 2, y + h, 0xB0000000);
    g.m_280509_(x, y + h - 2, x + w, y + h, 0x66FFFFFF);
    g.m_280509_(x + w - 2, y, x + w, y + h, 0x66FFFFFF);
  }

  /** Text with a dark shadow offset one pixel down and right. */
  private static void drawEngraved(GuiGraphics g, Font font, String s, int x, int y, int color) {
    g.m_280056_(font, s, x + 1, y + 1, 0xFF10141A, false);
    g.m_280056_(font, s, x, y, color, false);
  }

  /** Thin bar: the part up to the base value in blue, the part above the base value in green. */
  private void renderBar(GuiGraphics g, int x, int y, int w) {
    int cap = PactConfig.MAX_ATTRIBUTE.get();
    // A cap of zero or less skips the bar entirely and avoids dividing by it.
    if (cap <= 0) return;
    g.m_280509_(x, y, x + w, y + 4, 0x66000000);
    g.m_280509_(x, y, x + w, y + 1, 0x60000000);
    g.m_280509_(x, y + 3, x + w, y + 4, 0x30FFFFFF);
    // Ratios are clamped at 1, so the bar never goes past w. With cap 100, w 150, value 60 and
    // base 40: vw is 90 and vb is 60, so blue covers 0 to 60 and green covers 60 to 90. A value
    // below base leaves only blue, up to vw.
    int vw = Math.round(w * Math.min(1f, (float) value / cap));
    int vb = Math.round(w * Math.min(1f, (float) baseValue / cap));
    // A value of 0 or below gives vw of 0 or less, so only the empty track is drawn.
    if (vw <= 0) return;
    int baseW = Math.min(vw, vb);
    if (baseW > 0) {
      g.m_280509_(x, y + 1, x + baseW, y + 3, 0xFF3070D0);
      g.m_280509_(x, y + 1, x + baseW, y + 2, 0x66FFFFFF);
    }
    if (vw > vb) {
      g.m_280509_(x + vb, y + 1, x + vw, y + 3, 0xFF55C455);
      g.m_280509_(x + vb, y + 1, x + vw, y + 2, 0x80FFE9A0);
    }
  }

  @Override public boolean m_6375_(double mx, double my, int button) {
    if (button != 0) return false;
    // Only left clicks reach the buttons. +1 is tried first, and +5 only when +1 declines.
    return addOne.m_6375_(mx, my, button) || addFive.m_6375_(mx, my, button);
  }
  /**
   * Both buttons are asked on release without short-circuiting, so each one clears its held state
   * even when the other one takes the event.
   */
  @Override public boolean m_6348_(double mx, double my, int button) {
    boolean oneReleased = addOne.m_6348_(mx, my, button);
    boolean fiveReleased = addFive.m_6348_(mx, my, button);
    return oneReleased || fiveReleased;
  }

  // Inclusive bounds check on the row area.
  @Override public boolean m_5953_(double mouseX, double mouseY) {
    return mouseX>=m_252754_()&&mouseX<=m_252754_()+m_5711_()&&mouseY>=m_252907_()&&mouseY<=m_252907_()+m_93694_();
  }

  @Override
  protected void m_168797_(NarrationElementOutput out) {
    out.m_169146_(NarratedElementType.TITLE, Component.m_237115_(translationKey()));
    // Narration gives the attribute name as the title and the current value as the usage.
    out.m_169146_(NarratedElementType.USAGE, Component.m_237113_(String.valueOf(value)));
  }

  /** Compact bevelled button used for the +1 / +5 actions; fires on release over the button. */
  @OnlyIn(Dist.CLIENT)
  private static final class MiniButton extends AbstractWidget {
    static final int STYLE_PLUS = 0, STYLE_PLUS_WIDE = 1;
    private final Consumer<MiniButton> onPress; private boolean held; private final int style;
    MiniButton(int x,int y,int w,int h,Component text,Consumer<MiniButton> p,int style){super(x,y,w,h,text);this.onPress=p;this.style=style;}
    @Override protected void m_87963_(GuiGraphics g,int mx,int my,float pt){
      int x = m_252754_(), y = m_252907_(), w = this.f_93618_, h = this.f_93619_;
      int x2 = x + w, y2 = y + h;
      boolean hov = this.f_93623_ && m_5953_(mx, my);
      // Hovering alone also shows the pressed look; hovered and held-only buttons use different
      // face colors.
      boolean press = this.held || hov;
      // Disabled buttons draw flat with grey text and return before any press styling.
      if (!this.f_93623_) {
        g.m_280509_(x, y, x2, y2, 0xFF7A7A7A);
        g.m_280637_(x, y, w, h, 0xFF555555);
        Font f0 = Minecraft.m_91087_().f_91062_;
        g.m_280653_(f0, m_6035_(), x + w/2, y + (h-8)/2, 0xFF909090);
        return;
      }
      if (press) {int face = hov ? 0xFF9BA8C8 : 0xFFAAAAAA;
        g.m_280509_(x+1,y+1,x2,y2,face);
        g.m_280509_(x,y,x2,y+1,0xFF444444);g.m_280509_(x,y,x+1,y2,0xFF444444);
        g.m_280509_(x,y2-1,x2,y2,0xFFFFFFFF);g.m_280509_(x2-1,y,x2,y2,0xFFFFFFFF);
        g.m_280509_(x+1,y+1,x2-1,y+2,0x50000000);g.m_280509_(x+1,y+1,x+2,y2-1,0x50000000);
      } else {g.m_280509_(x,y,x2,y2,0xFFC6C6C6);g.m_280509_(x,y,x2-1,y+1,0xFFFFFFFF);g.m_280509_(x,y,x+1,y2-1,0xFFFFFFFF);g.m_280509_(x2-1,y,x2,y2,0xFF555555);g.m_280509_(x,y2-1,x2,y2,0xFF555555);g.m_280509_(x+1,y2-1,x2,y2,0x50000000);}
      Font f = Minecraft.m_91087_().f_91062_;
      int cy = y + (h - 8)/2 + (press ? 1 : 0);
      g.m_280653_(f, m_6035_(), x + w/2 + 1, cy + 1, 0xFF3A3A3A);
      g.m_280653_(f, m_6035_(), x + w/2, cy, 0xFFFFFFFF);
    }
    @Override public boolean m_6375_(double mx,double my,int b){ if(this.f_93623_&&b==0&&m_5953_(mx,my)){held=true;return true;}return false;}
    /**
     * A release always clears held. Released outside the button, or without a press on it, it
     * returns whether it had been held and does not press. Only a left release inside a held
     * button fires the press, and only while the button is enabled.
     */
    @Override public boolean m_6348_(double mx,double my,int b){ boolean wasHeld=held;held=false; if(this.f_93623_&&b==0){ if(!wasHeld||!m_5953_(mx,my)) return wasHeld; m_5716_(mx,my); return true;}return false;}
    @Override public void m_5716_(double mx,double my){ if(this.f_93623_) onPress.accept(this);}
    @Override public boolean m_5953_(double mx,double my){ return mx>=m_252754_()&&mx<m_252754_()+this.f_93618_&&my>=m_252907_()&&my<m_252907_()+this.f_93619_;}
    @Override protected void m_168797_(NarrationElementOutput o){o.m_169146_(NarratedElementType.TITLE,m_6035_());}
  }
}
