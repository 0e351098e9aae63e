// Stand-in of Minecraft's Gui (plain, for running the mod here): the in-game HUD (Forge's ForgeGui draws it).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    protected final Minecraft f_92986_;
    protected int f_92977_;
    protected int f_92978_;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /** render: vanilla draws nothing the stand-in needs; ForgeGui draws the overlays. */
    public void m_280421_(GuiGraphics graphics, float partialTick) { }
}
