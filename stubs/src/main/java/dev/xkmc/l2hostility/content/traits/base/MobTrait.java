// Stand-in of L2Hostility's MobTrait (plain, for running the mod here): a trait a mob carries at some level.
package dev.xkmc.l2hostility.content.traits.base;

import java.util.Set;

import dev.xkmc.l2hostility.init.data.LHConfig;
import dev.xkmc.l2hostility.init.registrate.LHTraits;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class MobTrait {
    private final int maxLevel;
    /** Entity type ids this trait is not given to. */
    private final Set<String> blacklist;

    public MobTrait(int maxLevel, String... blacklist) {
        this.maxLevel = maxLevel;
        this.blacklist = Set.of(blacklist);
    }

    public boolean allow(LivingEntity entity) {
        ResourceLocation type = EntityType.m_20613_(entity.m_6095_());
        return type == null || !blacklist.contains(type.toString());
    }

    /** Disabled in the L2Hostility config (its banned trait ids). */
    public boolean isBanned() {
        ResourceLocation id = getRegistryName();
        return id != null && LHConfig.COMMON.bannedTraits.get().contains(id.toString());
    }

    public int getMaxLevel() { return maxLevel; }

    /** Applies the trait's effect for this level (replacing the effect of another level). */
    public void initialize(LivingEntity entity, int level) { }

    public void postInit(LivingEntity entity, int level) { }

    public Component getDesc() {
        ResourceLocation id = getRegistryName();
        return Component.m_237115_(id == null ? "trait.unknown" : "trait." + id.m_135827_() + "." + id.m_135815_());
    }

    public ResourceLocation getRegistryName() { return LHTraits.TRAITS.get().getKey(this); }
}
