// Stand-in of Goety's mod class (plain, for running the mod here): its servant entity type.
package com.Polarice3.Goety;

import java.util.List;

import com.Polarice3.Goety.common.entities.ally.ZombieServant;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.registries.ForgeRegistries;

public final class Goety {
    public static final String MOD_ID = "goety";

    public static EntityType<ZombieServant> ZOMBIE_SERVANT;

    private Goety() {}

    /** Host: called when the launch loads goety; registers goety:zombie_servant. */
    public static void register() {
        if (ZOMBIE_SERVANT != null) return;
        ZOMBIE_SERVANT = new EntityType<>(ZombieServant::new, MobCategory.MONSTER, 0.6F, 1.95F, List.of());
        DefaultAttributes.put(ZOMBIE_SERVANT, Zombie.createAttributes().build());
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(MOD_ID, "zombie_servant"), ZOMBIE_SERVANT);
    }
}
