// Stand-in of L2Hostility's mod class (plain, for running the mod here): traits, the trait cap on mobs, the wand.
package dev.xkmc.l2hostility.init;

import dev.xkmc.l2hostility.content.capability.mob.MobTraitCap;
import dev.xkmc.l2hostility.content.item.wand.TraitAdderWand;
import dev.xkmc.l2hostility.init.registrate.LHTraits;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class L2Hostility {
    public static final String MODID = "l2hostility";

    private static boolean registered;

    private L2Hostility() {}

    /** Host: called when the launch loads l2hostility (which brings l2library). */
    public static void register() {
        if (registered) return;
        registered = true;
        LHTraits.register();
        ForgeRegistries.ITEMS.register(new ResourceLocation(MODID, "trait_adder_wand"),
                new TraitAdderWand(new Item.Properties().m_41487_(1)));
        MinecraftForge.EVENT_BUS.<AttachCapabilitiesEvent<Entity>, Entity>addGenericListener(Entity.class, e -> {
            if (e.getObject() instanceof LivingEntity le && MobTraitCap.HOLDER.isProper(le)) e.addCapability(MobTraitCap.HOLDER.id, new MobTraitCap.Provider());
        });
    }
}
