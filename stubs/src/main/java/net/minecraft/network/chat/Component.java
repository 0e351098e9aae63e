// Stand-in of Minecraft's Component (plain, for running the mod here).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** This node's own text (translation resolved), without siblings. */
    String getContentsString();

    MutableComponent copy();

    /** One styled run per node: this node's text then each sibling's, styles inherited. */
    default FormattedCharSequence getVisualOrderText() { return getVisualOrderText(Style.EMPTY); }

    default FormattedCharSequence getVisualOrderText(Style parent) {
        Style s = getStyle().applyTo(parent);
        List<FormattedCharSequence> parts = new ArrayList<>();
        parts.add(FormattedCharSequence.forward(getContentsString(), s));
        for (Component c : getSiblings()) parts.add(c.getVisualOrderText(s));
        return FormattedCharSequence.composite(parts);
    }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}
