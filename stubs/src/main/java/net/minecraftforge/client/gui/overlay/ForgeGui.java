// Stand-in of Forge's ForgeGui (plain, for running the mod here): renders the registered overlays in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui extends Gui {
    /** The overlays in drawing order (filled by RegisterGuiOverlaysEvent). */
    public final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    public Font getFont() { return f_92986_.f_91062_; }

    public Minecraft getMinecraft() { return f_92986_; }

    @Override
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        f_92977_ = graphics.m_280182_();
        f_92978_ = graphics.m_280206_();
        for (NamedGuiOverlay o : overlays) o.overlay().render(this, graphics, partialTick, f_92977_, f_92978_);
    }
}
