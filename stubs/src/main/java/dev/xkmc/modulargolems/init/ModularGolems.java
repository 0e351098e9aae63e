// Stand-in of Modular Golems' mod class (plain, for running the mod here): its stats, modifiers and items.
package dev.xkmc.modulargolems.init;

import dev.xkmc.modulargolems.content.core.GolemStatType;
import dev.xkmc.modulargolems.content.item.upgrade.UpgradeItem;
import dev.xkmc.modulargolems.content.item.wand.CommandWandItem;
import dev.xkmc.modulargolems.content.modifier.base.AttributeGolemModifier;
import dev.xkmc.modulargolems.content.modifier.base.AttributeGolemModifier.AttrEntry;
import dev.xkmc.modulargolems.content.modifier.base.GolemModifier;
import dev.xkmc.modulargolems.content.modifier.base.ModifierInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModularGolems {
    public static final String MODID = "modulargolems";

    public static final GolemStatType STAT_ATTACK = new GolemStatType(() -> Attributes.f_22281_);
    public static final GolemStatType STAT_ARMOR = new GolemStatType(() -> Attributes.f_22284_);
    public static final GolemStatType STAT_TOUGH = new GolemStatType(() -> Attributes.f_22285_);

    public static final GolemModifier DAMAGE = new AttributeGolemModifier(5, new AttrEntry(() -> STAT_ATTACK, 2.0));
    public static final GolemModifier ARMOR = new AttributeGolemModifier(5,
            new AttrEntry(() -> STAT_ARMOR, 4.0), new AttrEntry(() -> STAT_TOUGH, 2.0));
    /** Visual-only on anything but a golem: no attribute entries. */
    public static final GolemModifier FIERY = new GolemModifier(1);
    public static final GolemModifier FIRE_IMMUNE = new GolemModifier(1);

    private static boolean registered;

    private ModularGolems() {}

    /** Host: called when the launch loads modulargolems; registers its items. */
    public static void register() {
        if (registered) return;
        registered = true;
        item("quartz", new UpgradeItem(new Item.Properties(), new ModifierInstance(DAMAGE, 1)));
        item("diamond", new UpgradeItem(new Item.Properties(), new ModifierInstance(ARMOR, 1)));
        item("fiery", new UpgradeItem(new Item.Properties(), new ModifierInstance(FIERY, 1)));
        item("fire_immune", new UpgradeItem(new Item.Properties(), new ModifierInstance(FIRE_IMMUNE, 1)));
        item("command_wand", new CommandWandItem(new Item.Properties().m_41487_(1)));
    }

    private static void item(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(MODID, name), item);
    }
}
