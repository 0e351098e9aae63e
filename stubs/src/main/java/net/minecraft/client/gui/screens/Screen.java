// Stand-in of Minecraft's Screen (plain, for running the mod here): widgets, event dispatch to children, recorded rendering.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    @Nullable
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<NarratableEntry> narratables = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    @Nullable
    private GuiEventListener focused;
    private boolean dragging;
    private boolean initialized;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() { return f_96539_; }

    /** init(Minecraft, width, height): first time runs init(), later rebuilds the widgets, as vanilla does. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        if (!initialized) {
            m_7856_();
        } else {
            m_169413_();
            setFocused((GuiEventListener) null);
            m_7856_();
        }
        initialized = true;
    }

    protected void m_7856_() { }

    public void m_86600_() { }

    public void m_7861_() { }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Renders from a copy of the list, so a widget may add or remove renderables while drawing
        // without breaking the loop.
        for (Renderable r : new ArrayList<>(renderables)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) {
        // Always records one dimmed background entry, while the game dims the world with a
        // gradient in-world and draws a dirt texture when no level is loaded.
        graphics.record("background", 0, 0, f_96543_, f_96544_, 0xC0101010, "");
    }

    public boolean m_7043_() { return true; }

    public boolean m_6913_() { return true; }

    public void m_7379_() {
        if (f_96541_ != null) f_96541_.m_91152_(null);
    }

    @SuppressWarnings("unchecked")
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        return m_7787_(widget);
    }

    protected <T extends Renderable> T m_169394_(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    /** addWidget: an input listener (and narratable) that is not drawn by the screen. */
    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T listener) {
        children.add(listener);
        narratables.add(listener);
        return listener;
    }

    protected void m_169411_(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.remove(r);
        if (listener instanceof NarratableEntry n) narratables.remove(n);
        children.remove(listener);
        // Focus is cleared here when the removed listener held it, which the game's removeWidget
        // does not do.
        if (focused == listener) focused = null;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
        narratables.clear();
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    @Nullable
    public GuiEventListener m_7222_() { return focused; }

    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    @Override
    public void m_93692_(boolean value) { }

    @Override
    public boolean m_93696_() { return focused != null; }

    public Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener l : m_6702_()) if (l.m_5953_(mouseX, mouseY)) return Optional.of(l);
        return Optional.empty();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : new ArrayList<>(m_6702_())) {
            if (l.m_6375_(mouseX, mouseY, button)) {
                setFocused(l);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return getChildAt(mouseX, mouseY).filter(l -> l.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return getChildAt(mouseX, mouseY).filter(l -> l.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        // Apart from Escape, keys go only to the focused child, so Tab and the arrow keys do not
        // move focus between widgets as they do in the game.
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }
}
