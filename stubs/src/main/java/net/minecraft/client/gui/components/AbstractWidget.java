// Stand-in of Minecraft's AbstractWidget (plain, for running the mod here).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement, NarratableEntry {
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;
    @Nullable
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        // No tooltip is shown on hover here, while the game's render also updates the tooltip's
        // display; the tooltip only appears inside the recorded label.
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void m_168797_(NarrationElementOutput output);

    @Override
    public final void m_142291_(NarrationElementOutput output) {
        m_168797_(output);
        if (tooltip != null) output.m_169146_(NarratedElementType.HINT, tooltip.message());
    }

    protected MutableComponent m_5646_() {
        return Component.m_237110_("gui.narrate.button", m_6035_());
    }

    protected void m_168802_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, m_5646_());
    }

    /** Host hook: records this widget's box, label and state (used by the stand-in widgets' renderWidget). */
    protected void recordWidget(GuiGraphics graphics, String kind, String label) {
        String extra = (f_93623_ ? "" : " (inactive)") + (tooltip != null ? " {tooltip: " + tooltip.message().getString() + "}" : "");
        // Entries from widgets always have colour 0, because the widget's look is given only by
        // its kind and label.
        graphics.record(kind, x, y, f_93618_, f_93619_, 0, label + extra);
    }

    public void m_257544_(@Nullable Tooltip tooltip) { this.tooltip = tooltip; }

    @Nullable
    public Tooltip m_278622_() { return tooltip; }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public boolean m_198029_() { return isHovered; }

    @Override public int m_252754_() { return x; }
    @Override public int m_252907_() { return y; }
    @Override public void m_252865_(int x) { this.x = x; }
    @Override public void m_253211_(int y) { this.y = y; }
    @Override public int m_5711_() { return f_93618_; }
    @Override public int m_93694_() { return f_93619_; }
    public void m_93674_(int width) { this.f_93618_ = width; }
    public void setHeight(int height) { this.f_93619_ = height; }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    public void m_5716_(double mouseX, double mouseY) { }
    public void m_7691_(double mouseX, double mouseY) { }
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) { }

    protected boolean m_7972_(int button) { return button == 0; }

    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && m_7972_(button) && m_93680_(mouseX, mouseY)) {
            // No click sound is played here, while the game's widget plays its button-down sound
            // before onClick.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (m_7972_(button)) {
            m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (m_7972_(button)) {
            m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }
}
