/*
 * Classifies items as Modular Golems upgrade templates and rates what they do on a minion.
 * Template detection loads the mod's upgrade interface by reflection once, only when
 * CompatRegistry reports the mod, and tests items against it. A fixed set of item paths in the
 * modulargolems namespace marks templates as useless on minions. effectOnMinion combines both
 * checks with MinionUpgradeService into one Effect grade used by the tooltip.
 */
package com.dalrivel.compat;

import com.dalrivel.DalriVel;
import com.dalrivel.minion.MinionUpgradeService;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 傀儡升级模板定位器。通过反射加载
 * {@code dev.xkmc.modulargolems.content.item.upgrade.IUpgradeItem}，以它判定"是不是升级模板"。
 *
 * <p>{@code isUpgradeTemplate} 只做类型判定；属性效果由 {@link MinionUpgradeService} 判定。
 *
 * <p>未装 Modular Golems 时 {@link #isUpgradeTemplate} 恒为假。
 */
public final class GolemUpgradeCompat {

    /**
     * 对随从毫无意义的 Modular Golems 升级模板（按 path）。
     */
    private static final Set<String> USELESS_ON_MINION = Set.of(
            "fire_immune", "thunder_immune", "sponge",
            "player", "bell",
            "slow", "weak", "wither", "emerald", "float", "swim", "ender_sight",
            "pickup", "pickup_mending", "pickup_no_destroy",
            "gold", "enchanted_gold",
            "diamond_expansion_template", "netherite_expansion_template",
            "talented", "cauldron",
            "mount_upgrade", "recycle", "size_upgrade"
    );

    /** 升级模板路径。 */
    private static final String RECYCLE = "recycle";

    /** 升级模板路径。 */
    private static final String SIZE_UPGRADE = "size_upgrade";

    /**
     * Written only inside the synchronized probe, so it is set at most once.
     */
    private static boolean probed;

    private static Class<?> upgradeItemClass;

    private GolemUpgradeCompat() { }

    private static synchronized void probe() {
        if (probed) return;
        probed = true;
        // With the mod absent the class stays null, so every template check returns false.
        if (!CompatRegistry.modularGolems()) return;
        try {
            // If loading fails, the null class makes every template check false.
            upgradeItemClass = Class.forName("dev.xkmc.modulargolems.content.item.upgrade.IUpgradeItem");
        } catch (Throwable t) {
            DalriVel.LOGGER.debug("[Pact Minions] 升级模板类型探测失败：{}", t.toString());
        }
    }

    /** 这件物品是不是 Modular Golems 升级模板。非升级物品（普通武器等）→ false。 */
    public static boolean isUpgradeTemplate(ItemStack stack) {
        probe();
        if (stack == null || stack.m_41619_()) return false;
        // isInstance tests the stack's item against the loaded interface, so any implementing item
        // counts.
        return upgradeItemClass != null && upgradeItemClass.isInstance(stack.m_41720_());
    }

    /** 该物品对随从毫无意义（名单命中）？非 Modular Golems 物品恒 false。 */
    public static boolean isUselessOnMinion(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        // The path is only returned for the modulargolems namespace, so another mod's item also
        // called bell does not match the list.
        String path = pathOf(stack);
        return path != null && isUselessId(path);
    }

    /** 纯谓词：该 path 是否在「对随从毫无意义」名单。 */
    public static boolean isUselessId(String path) {
        // Exact, case-sensitive match against the fixed set.
        return path != null && USELESS_ON_MINION.contains(path);
    }

    /** Modular Golems 命名空间内的物品路径，否则 null（非 Modular Golems 物品 / 未注册）。 */
    @Nullable
    private static String pathOf(ItemStack stack) {
        try {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // A null key or one from another namespace gives null.
            if (key == null || !"modulargolems".equals(key.m_135827_())) return null;
            return key.m_135815_();
        } catch (Throwable t) {
            return null;
        }
    }

    /** 仅保留作别名 = {@link #isUselessOnMinion}。 */
    @Deprecated
    public static boolean isExclusive(ItemStack stack) {
        // Same answer as isUselessOnMinion.
        return isUselessOnMinion(stack);
    }

    /** 能否用在随从身上：是升级模板且不在无意义名单里。 */
    public static boolean canApplyToMinion(ItemStack stack) {
        // Needs both checks, so a non-template listed item is rejected by the first.
        return isUpgradeTemplate(stack) && !isUselessOnMinion(stack);
    }

    /**
     * 模板对随从的效果分档。
     */
    public enum Effect { NONE, USELESS, VISUAL_ONLY, STAT, LEVEL_ONLY }

    /**
     * 效果分档：非模板 → {@code NONE}；名单命中 → {@code USELESS}；有属性条目 → {@code STAT}；
     * 否则 {@code VISUAL_ONLY}。
     */
    public static Effect effectOnMinion(ItemStack stack) {
        // The order matters: the useless check runs before the attribute check, so a listed
        // template with attribute entries is still graded USELESS.
        if (!isUpgradeTemplate(stack)) return Effect.NONE;
        if (isUselessOnMinion(stack)) return Effect.USELESS;
        if (MinionUpgradeService.hasAttributeEntries(stack)) return Effect.STAT;
        return Effect.VISUAL_ONLY;
    }
}
