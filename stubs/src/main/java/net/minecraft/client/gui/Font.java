// Stand-in of Minecraft's Font (plain, for running the mod here): every character is 6 px wide, lines are 9 px.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(plain(text));
    }

    /** plainSubstrByWidth: the longest prefix that fits in maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int n = text.codePointCount(0, text.length());
        return n <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** split: wraps at spaces (or mid-word when a word is too long) so each line fits in maxWidth. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                while (word.codePointCount(0, word.length()) > max) {
                    if (line.length() > 0) { out.add(seq(line.toString())); line.setLength(0); }
                    int cut = word.offsetByCodePoints(0, max);
                    out.add(seq(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                String next = line.length() == 0 ? word : line + " " + word;
                if (next.codePointCount(0, next.length()) > max) {
                    out.add(seq(line.toString()));
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(next);
                }
            }
            out.add(seq(line.toString()));
        }
        return out;
    }

    private static FormattedCharSequence seq(String s) {
        return FormattedCharSequence.forward(s, net.minecraft.network.chat.Style.EMPTY);
    }

    /** The characters of a sequence as a plain string. */
    public static String plain(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }
}
