// Stand-in of Minecraft's EditBox (plain, for running the mod here).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    @Nullable
    private Consumer<String> responder;
    @Nullable
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public void m_257771_(Component hint) { this.hint = hint; }

    public String m_94155_() { return value; }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange(text);
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursorPos = Math.min(cursorPos, value.length());
            onValueChange(value);
        }
    }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    /** insertText: puts text at the cursor, cut to the room left under maxLength. */
    public void m_94164_(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        // Text is only cut to the room left, and no character filter or selection replacement is
        // applied, so '§' or control characters passed here are kept, while the game's insertText
        // filters them.
        String add = text.length() > room ? text.substring(0, room) : text;
        value = value.substring(0, cursorPos) + add + value.substring(cursorPos);
        cursorPos += add.length();
        onValueChange(value);
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_();
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '§') {
            m_94164_(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            // Backspace and Delete remove one character each, and Left and Right only move the
            // cursor, with no text selection, word deletion or clipboard keys as in the game's
            // EditBox.
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursorPos > 0) {
                    value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                    cursorPos--;
                    onValueChange(value);
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursorPos < value.length()) {
                    value = value.substring(0, cursorPos) + value.substring(cursorPos + 1);
                    onValueChange(value);
                }
            }
            case GLFW.GLFW_KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> cursorPos = 0;
            case GLFW.GLFW_KEY_END -> cursorPos = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93624_) return false;
        boolean inside = mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_
                && mouseY >= m_252907_() && mouseY < m_252907_() + f_93619_;
        // A click always sets focus to whether it landed inside the box, as if the box could
        // always lose focus.
        m_93692_(inside);
        if (inside && button == 0) {
            // The cursor goes to the end of the text, where the game puts it at the clicked
            // character.
            cursorPos = value.length();
            return true;
        }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // As vanilla, the visible part scrolls so the cursor stays in view.
        int fit = font.m_92834_(value, f_93618_ - 8).length();
        int start = Math.max(0, Math.min(cursorPos, value.length()) - fit);
        String shown = value.substring(start, Math.min(value.length(), start + fit));
        String label = "\"" + shown + "\"";
        if (shown.length() < value.length()) label += " (full: \"" + value + "\")";
        if (value.isEmpty() && hint != null && !m_93696_()) label += " (hint: " + hint.getString() + ")";
        if (m_93696_()) label += " (focused)";
        recordWidget(graphics, "editbox", label);
    }

    @Override
    public void m_168797_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, Component.m_237110_("narration.edit_box", value));
    }
}
