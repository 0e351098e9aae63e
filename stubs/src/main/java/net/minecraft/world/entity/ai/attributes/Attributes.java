// Stand-in of Minecraft's Attributes (plain, for running the mod here): vanilla attributes, registered in ForgeRegistries.ATTRIBUTES.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only eleven attributes, none made syncable; vanilla also has horse.jump_strength and
 * zombie.spawn_reinforcements and makes several, such as max health and movement speed, syncable.
 */
public class Attributes {
    private static final List<Attribute> ALL = new ArrayList<>();
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute FOLLOW_RANGE = register("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute FLYING_SPEED = register("generic.flying_speed", 0.4, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22282_ = register("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final Attribute LUCK = register("generic.luck", 0.0, -1024.0, 1024.0);

    // Registered only after every field is set: registering loads ForgeRegistries, which loads the other vanilla tables.
    static {
        for (Attribute a : ALL) {
            String id = a.getDescriptionId().substring("attribute.name.".length());
            ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", id), a);
        }
    }

    private static Attribute register(String name, double def, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name." + name, def, min, max);
        ALL.add(attribute);
        return attribute;
    }
}
