/*
 * Lets a player holding a trait wand raise or lower an L2Hostility trait on a minion they own by
 * right-clicking it. The event handler checks in order that the compat is available, the held item
 * is the wand, the side is the server, the player is a ServerPlayer, the target is a Mob and the
 * player owns it. handle then resolves the wand's trait and applies the change through
 * L2HostilityCompat. It re-applies attributes, resyncs and reports the result on the action bar.
 * Once all checks pass, the event is cancelled even when handle refuses the change.
 */
package com.dalrivel.event;

import com.dalrivel.capability.MinionData;
import com.dalrivel.compat.L2HostilityCompat;
import com.dalrivel.compat.L2HostilityTraits;
import com.dalrivel.minion.MinionAttributes;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.network.ModNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * L2Hostility 词条工具——右键自己名下的随从时增减词条。
 *
 * <p>监听 {@link PlayerInteractEvent.EntityInteractSpecific}（HIGH 优先级），
 * 玩家手持词条工具右键「自己名下随从」时：
 *   <ul>
 *     <li>普通右键 → 经检查允许后给随从加一级；</li>
 *     <li>潜行右键 → 给随从降一级。</li>
 *   </ul>
 * 处理后取消事件，阻止原版右键交互。
 * 词条执行全部委托 {@link L2HostilityCompat}，L2Hostility 缺失时直接返回。</p>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class L2TraitWandHandler {

    /**
     * HIGH priority runs this before default-priority interaction listeners, so they see the event
     * already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!L2HostilityCompat.available()) return;

        ItemStack stack = event.getItemStack();
        if (!L2HostilityCompat.isTraitAdderWand(stack)) return;

        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;                  // 只在服务端处理

        if (!(player instanceof ServerPlayer sp)) return;

        if (!(event.getTarget() instanceof Mob minion)) return;
        MinionData data = MinionHelper.getTamed(minion);
        if (data == null || !data.isOwner(sp.m_20148_())) return;   // 只作用于自己名下随从
        handle(sp, minion, stack, player.m_6144_());

        // 取消原版右键交互
        event.setCanceled(true);
        // SUCCESS is reported as the interaction result, so the click counts as handled.
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** 潜行时降一级，否则检查通过后加一级；结果为 0 表示词条已去除，小于 0 表示失败。 */
    private static void handle(ServerPlayer player, Mob minion, ItemStack wand, boolean shift) {
        // An unknown or unset wand trait resolves to null; the player is told and nothing changes.
        Object trait = L2HostilityCompat.resolveTrait(L2HostilityCompat.wandTraitId(wand));
        if (trait == null) {
            player.m_5661_(
                    Component.m_237115_("dalrivel.msg.trait.no_trait_selected"), true);
            return;
        }
        int newLevel;
        if (shift) {
            // Lowering skips L2HostilityTraits.check; only raising is gated by it.
            newLevel = L2HostilityCompat.decrease(minion, trait);
        } else {
            // 增阶前先检查是否允许，不允许则提示原因
            var verdict = L2HostilityTraits.check(minion, trait);
            if (!verdict.allowed()) {
                L2HostilityTraits.logDenied(minion, trait, verdict);
                player.m_5661_(
                        Component.m_237115_(verdict.reasonKey()), true);
                return;
            }
            newLevel = L2HostilityCompat.increase(minion, trait);
        }
        // A negative result from increase or decrease means failure, so attributes and sync are
        // skipped.
        if (newLevel < 0) {
            player.m_5661_(
                    Component.m_237115_("dalrivel.msg.trait.failed"), true);
            return;
        }
        // 词条改变后重新应用属性并同步
        try {
            // Any exception from applying or syncing is swallowed so the result message below is
            // still sent.
            MinionData d = MinionHelper.getTamed(minion);
            if (d != null) {
                MinionAttributes.apply(minion, d);
                ModNetwork.syncToTracking(minion, d);
            }
        } catch (Throwable ignored) { /* 别挡交互 */ }

        String traitName = L2HostilityCompat.displayName(trait);
        // For example, lowering a level-1 trait returns 0 and shows the removed message, while
        // raising it returns 2 and shows the set message with 2.
        if (newLevel == 0) {
            player.m_5661_(
                    Component.m_237110_("dalrivel.msg.trait.removed", traitName), true);
        } else {
            player.m_5661_(
                    Component.m_237110_("dalrivel.msg.trait.set", traitName, newLevel), true);
        }
    }

    private L2TraitWandHandler() {}
}
