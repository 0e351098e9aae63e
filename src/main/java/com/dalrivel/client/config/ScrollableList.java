package com.dalrivel.client.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A vertically scrolling container of widgets. Children are positioned by the
 * list itself — callers add them at natural (left, top) offsets within the
 * scrolled content column — and the whole list scrolls with a thin scrollbar.
 *
 * <p>Clipping is done with the GUI scissor; mouse events are dispatched to
 * children using their (scroll-adjusted) on-screen position.
 */
@OnlyIn(Dist.CLIENT)
public final class ScrollableList extends AbstractWidget {

    /**
     * These four lists are parallel by index; each add method appends exactly one element to every
     * one of them.
     */
    private final List<AbstractWidget> children = new ArrayList<>();
    /** Natural (unscrolled) top-left offset of each child within the content column. */
    private final List<Integer> childTop = new ArrayList<>();
    private final List<Integer> childLeft = new ArrayList<>();
    /** Children that span the full content width (e.g. list editors). */
    private final List<Boolean> childFullWidth = new ArrayList<>();

    private double scrollAmount;
    private int contentHeight;

    public ScrollableList(int x, int y, int width, int height) {
        super(x, y, width, height, Component.m_237119_());
    }

    /** Adds a child at a natural top offset in the left column. */
    public <T extends AbstractWidget> T addLeft(T widget, int left, int top) {
        children.add(widget);
        childLeft.add(left);
        childTop.add(top);
        childFullWidth.add(false);
        return widget;
    }

    /** Adds a widget spanning the full content width at a natural top offset. */
    public <T extends AbstractWidget> T addFullWidth(T widget, int left, int top) {
        children.add(widget);
        childLeft.add(left);
        childTop.add(top);
        childFullWidth.add(true);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    /** Finalises layout: positions the children and computes the scrollable content height. */
    public void finish(int rowGap) {
        int bottom = 0;
        for (int i = 0; i < children.size(); i++) {
            AbstractWidget w = children.get(i);
            if (childFullWidth.get(i)) {
                // Width minus 12 pairs with the 6 px inset below, giving equal margins on both
                // sides.
                w.m_93674_(m_5711_() - 12);
            }
            w.m_252865_(m_252754_() + 6 + childLeft.get(i));
            // This is the unscrolled position; rendering recomputes y every frame from childTop
            // and the offset.
            w.m_253211_(m_252907_() + childTop.get(i));
            // A child at top 97 with height 20 and a gap of 6 gives a content height of 123.
            bottom = Math.max(bottom, childTop.get(i) + w.m_93694_() + rowGap);
        }
        contentHeight = bottom;
        // Keeps an existing offset within range if the content became shorter.
        clampScroll();
    }

    private int maxScroll() {
        // When the content fits, this is zero, which disables both scrolling and the scrollbar.
        return Math.max(0, contentHeight - m_93694_());
    }

    private void clampScroll() {
        scrollAmount = Mth.m_14008_(scrollAmount, 0, maxScroll());
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (m_5953_(mouseX, mouseY) && maxScroll() > 0) {
            // Each wheel unit moves 18 px; a positive delta scrolls toward the top.
            scrollAmount = Mth.m_14008_(scrollAmount - delta * 18, 0, maxScroll());
            return true;
        }
        return false;
    }

    /** Current scroll offset, for skipping label rendering out of view. */
    public int scrollOffset() {
        return (int) Math.round(scrollAmount);
    }

    /** Renders children shifted by the scroll offset, clipped to this region. */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int offset = (int) Math.round(scrollAmount);
        for (int i = 0; i < children.size(); i++) {
            AbstractWidget w = children.get(i);
            int baseY = m_252907_() + childTop.get(i);
            // Event dispatch relies on the positions set here, so hit-testing follows the last
            // rendered frame.
            w.m_253211_(baseY - offset);
            w.f_93624_ = w.m_252907_() + w.m_93694_() > m_252907_()
                    && w.m_252907_() < m_252907_() + m_93694_();
            // A child is active only while it overlaps the viewport, so rows scrolled away cannot
            // be clicked.
            w.f_93623_ = w.f_93624_;
        }
        // The scissor clips partly visible children. It is removed before the scrollbar is drawn
        // so nothing else on screen is clipped.
        graphics.m_280588_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_());
        for (AbstractWidget w : children) {
            if (!w.f_93624_) {
                continue;
            }
            w.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        graphics.m_280618_();
        renderScrollbar(graphics);
    }

    private void renderScrollbar(GuiGraphics graphics) {
        int max = maxScroll();
        if (max <= 0) {
            return;
        }
        int barX = m_252754_() + m_5711_() - 6;
        int barTop = m_252907_();
        int barHeight = m_93694_();
        graphics.m_280509_(barX, barTop, barX + 4, barTop + barHeight, 0x40000000);
        // The thumb is proportional with a 16 px minimum: a height of 200 over content of 400
        // gives 100.
        int thumb = Math.max(16, (int) (barHeight * (float) barHeight / contentHeight));
        int thumbY = barTop + (int) ((barHeight - thumb) * (scrollAmount / max));
        graphics.m_280509_(barX, thumbY, barX + 4, thumbY + thumb, 0xFFAAAAAA);
    }

    // ---- Event dispatch at scroll-adjusted positions ----

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks outside the viewport are refused, so a child's clipped part cannot take them.
        if (!m_5953_(mouseX, mouseY)) {
            return false;
        }
        for (AbstractWidget w : children) {
            if (w.f_93624_ && w.m_6375_(mouseX, mouseY, button)) {
                // The clicked child takes the focus from any other, so drags and keys follow it.
                children.forEach(o -> o.m_93692_(o == w));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Every visible child gets the release without a bounds check, so a drag ending outside
        // the list still ends.
        boolean handled = false;
        for (AbstractWidget w : children) {
            if (w.f_93624_ && w.m_6348_(mouseX, mouseY, button)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        for (AbstractWidget w : children) {
            // Drags, keys and typed characters go only to the focused visible child.
            if (w.f_93624_ && w.m_93696_() && w.m_7979_(mouseX, mouseY, button, dragX, dragY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        for (AbstractWidget w : children) {
            if (w.f_93624_ && w.m_93696_() && w.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        for (AbstractWidget w : children) {
            if (w.f_93624_ && w.m_93696_() && w.m_5534_(codePoint, modifiers)) {
                return true;
            }
        }
        return false;
    }

    public List<? extends GuiEventListener> focusables() {
        return children;
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }

    @Override
    public void m_93692_(boolean focused) {
        super.m_93692_(focused);
        // Unfocusing the list also clears the focus of every child.
        if (!focused) {
            for (AbstractWidget w : children) {
                w.m_93692_(false);
            }
        }
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        // Bounds are half-open: the right and bottom edges fall outside.
        return mouseX >= m_252754_() && mouseX < m_252754_() + m_5711_()
                && mouseY >= m_252907_() && mouseY < m_252907_() + m_93694_();
    }
}
