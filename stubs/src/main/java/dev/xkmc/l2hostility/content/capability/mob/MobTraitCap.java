// Stand-in of L2Hostility's MobTraitCap (plain, for running the mod here): the traits a mob carries, saved with it.
package dev.xkmc.l2hostility.content.capability.mob;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.xkmc.l2hostility.content.traits.base.MobTrait;
import dev.xkmc.l2hostility.init.registrate.LHTraits;
import dev.xkmc.l2library.capability.entity.GeneralCapabilityHolder;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class MobTraitCap {
    public static final Capability<MobTraitCap> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final GeneralCapabilityHolder<LivingEntity, MobTraitCap> HOLDER = new GeneralCapabilityHolder<>(
            new ResourceLocation("l2hostility", "mob"), CAPABILITY, holder -> holder instanceof Mob);

    /** The live trait levels, in the order they were added. */
    public final LinkedHashMap<MobTrait, Integer> traits = new LinkedHashMap<>();

    public int getTraitLevel(MobTrait trait) { return traits.getOrDefault(trait, 0); }

    /** Client and server share the entity objects here, so there is nothing to send. */
    public void syncToClient(LivingEntity entity) { }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<MobTrait, Integer> e : traits.entrySet()) {
            ResourceLocation id = LHTraits.TRAITS.get().getKey(e.getKey());
            if (id != null) tag.m_128405_(id.toString(), e.getValue());
        }
        return tag;
    }

    void load(CompoundTag tag) {
        traits.clear();
        for (String key : tag.getAllKeys()) {
            MobTrait trait = LHTraits.TRAITS.get().getValue(new ResourceLocation(key));
            if (trait != null && tag.m_128451_(key) > 0) traits.put(trait, tag.m_128451_(key));
        }
    }

    /** What gets attached to each mob. */
    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final MobTraitCap cap = new MobTraitCap();
        private final LazyOptional<MobTraitCap> opt = LazyOptional.of(() -> cap);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            return CAPABILITY.orEmpty(capability, opt);
        }

        @Override public CompoundTag serializeNBT() { return cap.save(); }

        @Override public void deserializeNBT(CompoundTag nbt) { cap.load(nbt); }
    }
}
