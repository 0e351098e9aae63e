package com.dalrivel.compat;

import com.dalrivel.capability.MinionData;
import com.dalrivel.minion.MinionAttributes;
import com.dalrivel.minion.MinionEquipment;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.RayPicker;
import com.dalrivel.network.ModNetwork;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * 傀儡装配（Modular Golems）交互兼容，由 {@link GolemWandEvents} 以最高优先级转交。
 *
 * <ul>
 *   <li>手持升级模板右键自家随从：{@link GolemUpgradeCompat#canApplyToMinion} 通过 → 放进随从第一个空背包格
 *       （idx6 起），重算属性并同步；名单内的无意义模板 → 红字提示并拦下。</li>
 *   <li>手持傀儡魔杖（modulargolems 命名空间、path 以 {@code _wand} 结尾）右键随从：随从不是傀儡，
 *       不交给 Modular Golems 处理；主人用它轮换该随从的模式。</li>
 *   <li>对空右键（{@link #onItemUse}）：沿视线挑最近的随从，按上面同样处理。</li>
 * </ul>
 *
 * <p>返回非 null 即取消事件并以此为结果；未装 Modular Golems、目标不是随从、物品无关时返回 null，事件原样放行。
 */
public final class ModularGolemsCompat {

    private ModularGolemsCompat() { }

    /** 右键生物。 */
    @Nullable
    public static InteractionResult onEntityInteract(Player player, LivingEntity target, ItemStack stack) {
        if (!CompatRegistry.modularGolems() || stack == null || stack.m_41619_()) return null;
        boolean template = GolemUpgradeCompat.isUpgradeTemplate(stack);
        boolean wand = isGolemWand(stack);
        if (!template && !wand) return null;
        // Only the server decides; on the client the event is left alone, as the trait wand does.
        if (player.m_9236_().m_5776_()) return null;
        // Untamed mobs (golems included) fall through, so Modular Golems keeps handling its own golems.
        if (!(target instanceof Mob minion)) return null;
        MinionData data = MinionHelper.getTamed(minion);
        if (data == null) return null;

        // A non-owner is refused unless the player is in creative mode, as with the command staff.
        if (!data.isOwner(player.m_20148_()) && !player.m_7500_()) {
            player.m_5661_(Component.m_237115_("dalrivel.msg.not_owner"), true);
            return InteractionResult.FAIL;
        }
        return template ? applyTemplate(player, minion, data, stack) : cycleMode(player, minion, data);
    }

    /** 对空右键：沿视线 {@link RayPicker#DEFAULT_RANGE} 格内最近的随从，有则按右键生物处理。 */
    @Nullable
    public static InteractionResult onItemUse(Player player, ItemStack stack) {
        if (!CompatRegistry.modularGolems() || stack == null || stack.m_41619_()) return null;
        if (!GolemUpgradeCompat.isUpgradeTemplate(stack) && !isGolemWand(stack)) return null;
        if (!(player instanceof ServerPlayer sp)) return null;
        // Only tamed minions are picked; with none in sight the use goes on to Modular Golems unchanged.
        LivingEntity target = RayPicker.pickLiving(sp, RayPicker.DEFAULT_RANGE, e -> MinionHelper.getTamed(e) != null);
        return target == null ? null : onEntityInteract(player, target, stack);
    }

    /** 升级模板装进随从背包格。 */
    private static InteractionResult applyTemplate(Player player, Mob minion, MinionData data, ItemStack stack) {
        // The name list wins over attribute entries, matching the tooltip's USELESS line.
        if (!GolemUpgradeCompat.canApplyToMinion(stack)) {
            player.m_5661_(Component.m_237115_("dalrivel.tooltip.upgrade.useless")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        MinionEquipment equip = data.equipment();
        int free = -1;
        // Upgrade templates only count from index 6 upward (MinionUpgradeService), so armor slots
        // are never used.
        for (int i = MinionEquipment.ARMOR_SLOTS; i < equip.size(); i++) {
            if (equip.get(i).m_41619_()) {
                free = i;
                break;
            }
        }
        if (free < 0) {
            player.m_5661_(Component.m_237110_("dalrivel.msg.upgrade.no_slot", minion.m_5446_()), true);
            return InteractionResult.FAIL;
        }
        // One template goes in; a creative player keeps the held stack.
        ItemStack one = stack.m_41777_();
        one.m_41764_(1);
        equip.set(free, one);
        if (!player.m_7500_()) stack.m_41774_(1);
        // 重算属性（含升级模板加成）并同步
        MinionAttributes.apply(minion, data);
        ModNetwork.syncToTracking(minion, data);
        player.m_5661_(Component.m_237110_("dalrivel.msg.upgrade.applied", minion.m_5446_()), true);
        return InteractionResult.SUCCESS;
    }

    /** 傀儡魔杖对随从：轮换模式（同号令之杖右键自家随从）。 */
    private static InteractionResult cycleMode(Player player, Mob minion, MinionData data) {
        data.setMode(data.getMode().next());
        ModNetwork.syncToTracking(minion, data);
        player.m_5661_(Component.m_237110_("dalrivel.msg.mode_set",
                minion.m_5446_(), Component.m_237115_(data.getMode().translationKey())), true);
        return InteractionResult.CONSUME;
    }

    /** Modular Golems 命名空间下 path 以 {@code _wand} 结尾的物品（号令/召回/分发等魔杖）。 */
    private static boolean isGolemWand(ItemStack stack) {
        try {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return key != null && CompatRegistry.MODULAR_GOLEMS.equals(key.m_135827_())
                    && key.m_135815_().endsWith("_wand");
        } catch (Throwable t) {
            return false;
        }
    }
}
