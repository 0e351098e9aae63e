/*
 * Shows a fixed 186 by 252 container screen for a MinionEquipmentMenu and draws everything itself
 * in m_88315_, leaving m_7286_ empty. That method lays down the translucent panel and a boxed
 * backdrop under each menu slot, hands over to super.m_88315_, then paints three title strips with
 * translated headers on top and ends with m_280072_.
 */
package com.dalrivel.client.panel;

import com.dalrivel.menu.MinionEquipmentMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Equipment screen with section headers.
 */
@OnlyIn(Dist.CLIENT)
public class MinionEquipmentScreen extends AbstractContainerScreen<MinionEquipmentMenu> {
    /**
     * Only BG is partly translucent (alpha 0xC0); it is reused for the whole panel and for each
     * title strip.
     */
    private static final int BG          = 0xC0101010;
    private static final int BORDER      = 0xFF5A5A5A;
    private static final int SLOT_BG     = 0xFF1E2228;
    private static final int SLOT_BORDER = 0xFF3C4450;
    private static final int TEXT         = 0xFFE0E0E0;
    private static final int MUTED        = 0xFF9A9A9A;

    public MinionEquipmentScreen(MinionEquipmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 186;
        this.f_97727_ = 252;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Halves the leftover width with integer division: with f_96543_ at 427 and f_97726_ at
        // 186 this gives 120.
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        int x = f_97735_, y = f_97736_;

        // Panel background
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, BG);
        // Border
        g.m_280637_(x, y, f_97726_, f_97727_, BORDER);

        // Slots with subtle background
        for (Slot slot : f_97732_.f_38839_) {
            int sx = x + slot.f_40220_, sy = y + slot.f_40221_;
            // Each box starts one pixel up and left of the slot and spans 18 pixels, so a slot at
            // x 8 covers 7 to 25.
            g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, SLOT_BG);
            g.m_280637_(sx - 1, sy - 1, 18, 18, SLOT_BORDER);
        }

        // Order sets layering: slot boxes go down before the superclass draws, and the title
        // strips and text come after it so they sit above.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // Section backgrounds for title areas
        int armorTitleY = 6, upgradeTitleY = 66, inventoryTitleY = 152;
        // Each strip runs from 2 above its title to 10 below, one pixel in from both side edges;
        // the upgrade strip covers y+64 to y+76.
        g.m_280509_(x + 1, y + armorTitleY - 2, x + f_97726_ - 1, y + armorTitleY + 10, BG);
        g.m_280509_(x + 1, y + upgradeTitleY - 2, x + f_97726_ - 1, y + upgradeTitleY + 10, BG);
        g.m_280509_(x + 1, y + inventoryTitleY - 2, x + f_97726_ - 1, y + inventoryTitleY + 10, BG);

        // Section headers
        drawTitle(g, x + 8, y + armorTitleY, "dalrivel.equip.armor_section", TEXT);
        drawTitle(g, x + 8, y + upgradeTitleY, "dalrivel.equip.upgrade_section", MUTED);
        drawTitle(g, x + 8, y + inventoryTitleY, "dalrivel.equip.inventory", MUTED);
        m_280072_(g, mouseX, mouseY);
    }

    private void drawTitle(GuiGraphics g, int tx, int ty, String key, int color) {
        // The semi-opaque strip under the text is already drawn in m_88315_.
        String text = Component.m_237115_(key).getString();
        g.m_280056_(f_96547_, text, tx, ty, color, false);
    }

    /**
     * Left empty because m_88315_ already paints the whole background.
     */
    @Override protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) { }

    @Override public boolean m_7043_() { return false; }
}
