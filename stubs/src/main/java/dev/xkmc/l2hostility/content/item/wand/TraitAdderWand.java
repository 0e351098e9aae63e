// Stand-in of L2Hostility's TraitAdderWand (plain, for running the mod here): right-click in the air selects the
// next trait (stack tag l2hostility_trait).
package dev.xkmc.l2hostility.content.item.wand;

import java.util.ArrayList;
import java.util.List;

import dev.xkmc.l2hostility.content.traits.base.MobTrait;
import dev.xkmc.l2hostility.init.registrate.LHTraits;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TraitAdderWand extends Item {
    public static final String KEY = "l2hostility_trait";

    public TraitAdderWand(Properties properties) { super(properties); }

    /**
     * L2Hostility's wand also adds the selected trait to a right-clicked mob; this one handles
     * only right-click in the air, so it selects a trait but never applies it.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);
        List<MobTrait> all = new ArrayList<>(LHTraits.TRAITS.get().getValues());
        if (all.isEmpty()) return InteractionResultHolder.m_19100_(stack);
        String current = stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_(KEY);
        int next = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getRegistryName().toString().equals(current)) next = (i + 1) % all.size();
        }
        MobTrait trait = all.get(next);
        ResourceLocation id = trait.getRegistryName();
        stack.getOrCreateTag().m_128359_(KEY, id.toString());
        player.m_5661_(Component.m_237110_("item.l2hostility.trait_adder_wand.select", trait.getDesc()), true);
        return InteractionResultHolder.m_19090_(stack);
    }
}
