// Stand-in of Minecraft's NarratableEntry (plain, for running the mod here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    /** updateNarration: what a screen reader would say for this element. */
    void m_142291_(NarrationElementOutput output);
}
