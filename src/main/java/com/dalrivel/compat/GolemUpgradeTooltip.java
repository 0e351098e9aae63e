/*
 * Adds lines to item tooltips that tell whether a Modular Golems upgrade template does anything on
 * a minion. It does nothing when the mod is absent and otherwise maps the Effect from
 * GolemUpgradeCompat.effectOnMinion to coloured lines.
 */
package com.dalrivel.compat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 升级模板 tooltip 标注：
 *
 * <ul>
 *   <li>{@code Effect.STAT} → 绿色提示行</li>
 *   <li>{@code Effect.VISUAL_ONLY} → 黄色提示行 + 深灰说明行</li>
 *   <li>{@code Effect.USELESS} → 红色警示行</li>
 * </ul>
 */
public final class GolemUpgradeTooltip {

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Skipping here avoids grading every item when the mod is absent.
        if (!CompatRegistry.modularGolems()) return;

        // 按效果分档追加结论行。
        GolemUpgradeCompat.Effect eff = GolemUpgradeCompat.effectOnMinion(stack);
        // STAT adds one green line, VISUAL_ONLY a yellow line plus a dark gray hint, USELESS one
        // red line.
        switch (eff) {
            case STAT -> event.getToolTip().add(Component.m_237115_("dalrivel.tooltip.upgrade.allowed")
                    .m_130940_(ChatFormatting.GREEN));
            case VISUAL_ONLY -> {
                event.getToolTip().add(Component.m_237115_("dalrivel.tooltip.upgrade.allowed_no_effect")
                        .m_130940_(ChatFormatting.YELLOW));
                event.getToolTip().add(Component.m_237115_("dalrivel.tooltip.upgrade.allowed_no_effect.hint")
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
            case USELESS -> event.getToolTip().add(Component.m_237115_("dalrivel.tooltip.upgrade.useless")
                    .m_130940_(ChatFormatting.RED));
            // NONE adds nothing, so non-template items get no extra lines.
            default -> { }
        }
    }
}
