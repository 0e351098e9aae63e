// Stand-in of Minecraft's MutableComponent (plain, for running the mod here): literal or translatable text,
// a style and siblings; getString() resolves translations through the lang files on the class path.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    @Nullable public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent withStyle(Style style) { this.style = style.applyTo(this.style); return this; }
    public MutableComponent m_130940_(ChatFormatting f) { this.style = style.applyFormat(f); return this; }

    public MutableComponent withStyle(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String text) { return append(Component.m_237113_(text)); }

    @Override public String getContentsString() {
        if (key == null) return literal;
        return format(Language.getInstance().getOrDefault(key), args);
    }

    /** Vanilla-like %s / %n$s substitution; %d is taken like %s; a bad pattern leaves the key. */
    private String format(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int last = 0, next = 0;
        while (m.find(last)) {
            sb.append(pattern, last, m.start());
            String conv = m.group(2);
            if ("%".equals(conv)) {
                sb.append('%');
            } else if ("s".equals(conv) || "d".equals(conv)) {
                int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (idx < 0 || idx >= args.length) return key;
                Object a = args[idx];
                // Component arguments are flattened to plain text, so their styles drop out of
                // getVisualOrderText; Minecraft keeps them as styled parts.
                sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            } else {
                return key;
            }
            last = m.end();
            if (m.end() == m.start()) break;
        }
        if (last < pattern.length()) sb.append(pattern.substring(last));
        return sb.toString();
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(literal, key, args);
        c.style = style;
        // Each sibling is copied as well; Minecraft's copy puts the same sibling objects into a
        // new list.
        for (Component s : siblings) c.siblings.add(s.copy());
        return c;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.literal, literal) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }
    @Override public int hashCode() { return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings); }
    @Override public String toString() { return getString(); }
}
