/*
 * Routes player right-clicks on living entities and item uses to ModularGolemsCompat before other
 * listeners. A non-null InteractionResult means the compat layer handled the action: the event is
 * cancelled and that result is used instead of vanilla handling, while null lets the event go on
 * as usual.
 */
package com.dalrivel.compat;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge 事件处理器：以 {@link EventPriority#HIGHEST} 拦截玩家对生物的交互与物品右键，
 * 交给 {@link ModularGolemsCompat} 处理；返回非 null 时取消事件并使用该结果。
 */
public final class GolemWandEvents {

    /**
     * Highest priority so this runs before listeners at lower priorities.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() == null || event.getTarget() == null) return;
        // Non-living targets are ignored.
        if (event.getTarget() instanceof LivingEntity target) {
            InteractionResult r = ModularGolemsCompat.onEntityInteract(
                    event.getEntity(), target, event.getEntity().m_21120_(event.getHand()));
            // Null means not handled, so the event is left untouched.
            if (r != null) {
                event.setCanceled(true);
                // The cancellation result is what the game uses as the outcome of the cancelled
                // interaction.
                event.setCancellationResult(r);
            }
        }
    }

    /** 物品右键：交给 {@link ModularGolemsCompat#onItemUse}，返回非 null 时取消事件。 */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() == null) return;
        InteractionResult r = ModularGolemsCompat.onItemUse(event.getEntity(), event.getItemStack());
        // Same rule as entity interaction: a non-null result cancels the use.
        if (r != null) {
            event.setCanceled(true);
            event.setCancellationResult(r);
        }
    }
}
