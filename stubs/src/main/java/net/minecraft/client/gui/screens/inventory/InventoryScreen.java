// Stand-in of Minecraft's InventoryScreen (plain, for running the mod here): only the entity preview, which it records.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** renderEntityInInventoryFollowsMouse: records that the entity was drawn, at its feet position and scale. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        int w = Math.round(entity.m_20205_() * scale), h = Math.round(entity.m_20206_() * scale);
        graphics.record("entity", x - w / 2, y - h, w, h, 0,
                "\"" + entity.m_5446_().getString() + "\" (id " + entity.m_19879_() + ") scale " + scale);
    }
}
