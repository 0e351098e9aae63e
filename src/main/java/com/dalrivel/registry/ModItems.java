/*
 * Declares the mod's four items on a deferred register under the "dalrivel" namespace; the entries
 * are created only after register(bus) attaches that register to the mod event bus.
 */
package com.dalrivel.registry;

import com.dalrivel.item.CommandStaffItem;
import com.dalrivel.item.MinionInspectorItem;
import com.dalrivel.item.PactStoneItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Предметы мода. */
public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dalrivel");

    /**
     * The first three items each get a property setter given 1 plus a rarity; SOUL_CRYSTAL at the
     * end sets only a rarity and is a plain Item with no custom class.
     */
    public static final RegistryObject<Item> PACT_STONE = ITEMS.register("pact_stone",
            () -> new PactStoneItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> COMMAND_STAFF = ITEMS.register("command_staff",
            () -> new CommandStaffItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> MINION_INSPECTOR = ITEMS.register("minion_inspector",
            () -> new MinionInspectorItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> SOUL_CRYSTAL = ITEMS.register("soul_crystal",
            () -> new Item(new Item.Properties().m_41497_(Rarity.COMMON)));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    private ModItems() {}
}
