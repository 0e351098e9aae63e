// Stand-in of Minecraft's FormattedText (plain, for running the mod here).
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text, translations resolved. */
    String getString();

    static FormattedText of(String text) { return () -> text; }
}
