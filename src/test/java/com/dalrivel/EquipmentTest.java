/*
 * Two scripted sessions check the minion equipment menu. Items moved from the player's inventory
 * land in the minion's slots, and their bonuses show up in its attributes once the menu is closed.
 * The second session loads the modulargolems mod, so upgrade templates placed in the menu add
 * their own bonuses. It also checks that a stored minion's gear comes back with it on release, and
 * that a player without a minion gets no menu.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EquipmentTest {

    @Test
    void equipButtonOpensTheMenuWhoseGearReachesArmorToughnessAndAttackOnClose() {
        // Clicks use menu indices. The expected dump puts the minion's slots at 0 to 5 and the
        // given items from 58 on. The clicks on 63, 0, 4 and 1 carry the pickaxe by hand, which
        // leaves the sword it displaced on the cursor.
        String out = Play.run(TameTest.TAME + """
                give diamond_helmet
                give golden_helmet
                give diamond_chestplate
                give iron_sword
                give shield
                give iron_pickaxe
                key key.dalrivel.open_panel
                click Equipment
                shift 58
                shift 59
                shift 60
                shift 61
                shift 62
                slot 63
                slot 0
                slot 4
                slot 1
                screen
                esc
                info 3
                """);
        // Opened through the panel key, the menu has the generic title, unlike the stored minion's
        // menu in the next test.
        assertTrue(out.contains("screen now MinionEquipmentScreen \"Minion Equipment\""), out);
        // a second helmet finds the head slot taken; the pickaxe fits no armour slot but swaps into the hand
        assertTrue(out.contains("""
                  slot 0: minecraft:diamond_helmet x1 @128,14
                  slot 1: minecraft:diamond_chestplate x1 @148,14
                  slot 4: minecraft:iron_pickaxe x1 @148,34
                  slot 5: minecraft:shield x1 @168,34
                """), out);
        assertTrue(out.contains("slot 59: minecraft:golden_helmet x1"), out);
        assertTrue(out.contains("carried minecraft:iron_sword x1 (on the cursor)"), out);
        // helmet 3 + chestplate 8 + shield 2; toughness a tenth of the armour pieces; pickaxe 1 + iron 2
        assertTrue(out.contains("generic.armor = 15 (base 2, 1 modifier(s))"), out);
        assertTrue(out.contains("generic.armor_toughness = 1.100 (base 0, 1 modifier(s))"), out);
        // The trailing newline makes the match exact, so a larger knockback value that begins with
        // 0 cannot pass.
        assertTrue(out.contains("generic.attack_knockback = 0\n"), out);
        assertTrue(out.contains("generic.attack_damage = 8 (base 3, 2 modifier(s))"), out);
    }

    @Test
    void golemTemplatesApplyOnCloseAndAStoredMinionsGearComesOutWithIt() {
        // After Store and Release the minion is inspected as #4, not #3, so the released minion is
        // a new entity.
        String out = Play.run(TameTest.TAME + """
                give modulargolems:quartz
                give modulargolems:diamond
                give diamond_boots
                /dalrivel panel
                click Equipment
                shift 58
                shift 59
                esc
                info 3
                /dalrivel panel
                click Store
                click Equipment
                shift 60
                esc
                /dalrivel panel
                click Release
                info 4
                join Bob
                as Bob
                /dalrivel panel
                click Equipment
                """, "--mods", "modulargolems");
        // Before storing, only the two templates are fitted. Base 2 plus the diamond template's 4
        // armour gives 6, and the template alone supplies the 2 toughness.
        assertTrue(out.contains("generic.armor = 6 (base 2, 1 modifier(s))\n    minecraft:generic.armor_toughness = 2 (base 0, 1 modifier(s))"), out);
        // This matches the attack damage 7 that one quartz template gives in ModularGolemsTest.
        assertTrue(out.contains("generic.attack_damage = 7 (base 3, 2 modifier(s))"), out);
        // Opened after Store, the menu is titled with the minion's name instead of the generic
        // title.
        assertTrue(out.contains("screen now MinionEquipmentScreen \"Zombie\""), out);
        // released: boots 3 + diamond template 4 armour, 0.3 + 2 toughness
        assertTrue(out.contains("generic.armor = 9 (base 2, 2 modifier(s))\n    minecraft:generic.armor_toughness = 2.300"), out);
        // Bob owns no minion: his Equipment button opens nothing
        String bob = out.substring(out.indexOf("> as Bob"));
        assertTrue(bob.contains("clicked button [Equipment]") && !bob.contains("MinionEquipmentScreen"), out);
    }
}
