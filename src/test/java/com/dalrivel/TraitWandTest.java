/*
 * Checks the L2Hostility trait adder wand used on a minion, with the game launched with --mods
 * l2hostility. It covers raising a trait level, lowering it while sneaking, and each refusal of
 * the trait check. WAND extends TameTest.TAME with the wand in hand. Two L2Hostility settings are
 * set as system properties for single runs and cleared in a finally block, so later tests do not
 * see them.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrivel.compat.L2HostilityTraits;
import org.junit.jupiter.api.Test;

class TraitWandTest {

    static final String WAND = TameTest.TAME + """
            give l2hostility:trait_adder_wand
            hold l2hostility:trait_adder_wand
            """;

    @Test
    void wandAddsATraitLevelToOwnMinionAndSneakingRemovesIt() {
        String out = Play.run(WAND + """
                use 3
                use
                use 3
                use 3
                info 3
                sneak on
                use 3
                use 3
                info 3
                """, "--mods", "l2hostility");
        // The first use 3 comes before the bare use, so no trait is selected yet and it is
        // refused.
        assertTrue(out.contains("[actionbar] No trait selected on the wand."), out);
        assertTrue(out.contains("[actionbar] Trait Tanky set to level 2."), out);
        // Max health is 33 over base 20, with two modifiers: the pact's and Tanky's.
        assertTrue(out.contains("max_health = 33 (base 20, 2 modifier(s))"), out);
        assertTrue(out.contains("[actionbar] Trait Tanky set to level 1."), out);
        // Each sneaking use lowers the level by one, and at level 1 the trait is removed.
        assertTrue(out.contains("[actionbar] Trait Tanky removed."), out);
    }

    @Test
    void everyRefusalOfTheTraitCheck() {
        String out = Play.run(WAND + """
                spawn cow -3 64 0
                hurt 4 7
                hold dalrivel:pact_stone
                give dalrivel:soul_crystal
                use 4
                hold l2hostility:trait_adder_wand
                use
                use 4
                use
                use
                use 3
                use
                use 3
                config allow_unsafe_traits true
                use 3
                """, "--mods", "l2hostility");
        assertTrue(out.contains("[actionbar] Only hostile creatures can carry traits."), out);
        assertTrue(out.contains("[actionbar] This trait does not suit this creature."), out);
        // Once allow_unsafe_traits is on, the same use sets Splitting instead of refusing it.
        assertTrue(out.contains("[actionbar] This trait is unsafe for minions (enable allow_unsafe_traits to allow it)."), out);
        assertTrue(out.contains("[actionbar] Trait Splitting set to level 1."), out);

        String script = WAND + "use\nuse\nuse 3\n";
        System.setProperty("l2hostility.bannedTraits", "l2hostility:speedy");
        System.setProperty("l2hostility.allowTraitOnOwnable", "false");
        try {
            String noOwnable = Play.run(script, "--mods", "l2hostility");
            assertTrue(noOwnable.contains("[actionbar] Enable allowTraitOnOwnable in the L2Hostility config first."), noOwnable);
            // Clearing only allowTraitOnOwnable lets the same script reach the ban on speedy,
            // which gives the second refusal.
            System.clearProperty("l2hostility.allowTraitOnOwnable");
            String banned = Play.run(script, "--mods", "l2hostility");
            assertTrue(banned.contains("[actionbar] This trait is disabled in the L2Hostility config."), banned);
        } finally {
            System.clearProperty("l2hostility.bannedTraits");
            System.clearProperty("l2hostility.allowTraitOnOwnable");
        }
        // without L2Hostility (nothing here loads it) the check refuses before anything else
        assertEquals("dalrivel.msg.trait.no_l2", L2HostilityTraits.check(null, null).reasonKey());
    }
}
