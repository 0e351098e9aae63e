// Stand-in of L2Hostility's LHTraits (plain, for running the mod here): the trait registry and a few traits.
package dev.xkmc.l2hostility.init.registrate;

import dev.xkmc.l2hostility.content.traits.base.MobTrait;
import dev.xkmc.l2hostility.content.traits.common.AttributeTrait;
import dev.xkmc.l2library.base.RegistryInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class LHTraits {
    public static final RegistryInstance<MobTrait> TRAITS = new RegistryInstance<>(new ResourceLocation("l2hostility", "trait"));

    public static final MobTrait TANK = new AttributeTrait(5, "tank", () -> Attributes.f_22276_, 4.0,
            AttributeModifier.Operation.ADDITION);
    public static final MobTrait SPEEDY = new AttributeTrait(3, "speedy", () -> Attributes.f_22279_, 0.1,
            AttributeModifier.Operation.MULTIPLY_BASE);
    /** Undead mobs don't regenerate. */
    public static final MobTrait REGENERATE = new MobTrait(3, "minecraft:zombie", "minecraft:skeleton");
    /** Splits into copies on death (on the mod's unsafe list). */
    public static final MobTrait SPLIT = new MobTrait(1);

    private LHTraits() {}

    public static void register() {
        reg("tank", TANK);
        reg("speedy", SPEEDY);
        reg("regenerate", REGENERATE);
        reg("split", SPLIT);
    }

    private static void reg(String name, MobTrait trait) {
        TRAITS.get().register(new ResourceLocation("l2hostility", name), trait);
    }
}
