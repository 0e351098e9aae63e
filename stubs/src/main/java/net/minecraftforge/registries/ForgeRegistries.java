// Stand-in of Forge's ForgeRegistries (plain, for running the mod here). Vanilla entries are registered by the
// classes that declare them (Items, EntityType, MobEffects, Attributes), which are loaded here.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM, new ResourceLocation("air"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.ENTITY_TYPE, new ResourceLocation("pig"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(Registries.MOB_EFFECT, null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Registries.ATTRIBUTE, null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(Registries.MENU, null);

    /** In the order the launcher fires RegisterEvent (items first, as Forge does). */
    public static final List<IForgeRegistry<?>> ALL = List.of(ITEMS, ATTRIBUTES, ENTITY_TYPES, MENU_TYPES, MOB_EFFECTS);

    static {
        // Load the classes that register the vanilla entries; a recursive load from one of them is harmless.
        for (String c : new String[] {"net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes"}) {
            try {
                Class.forName(c, true, ForgeRegistries.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // that area has no vanilla entries
            }
        }
    }

    private ForgeRegistries() {}
}
