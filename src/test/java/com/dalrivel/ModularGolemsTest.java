/*
 * The first test reads tooltips with and without modulargolems. Upgrade items are marked as
 * working, fitting with no effect, or doing nothing on minions, and the Pact Stone's tooltip is
 * the same in both runs. The second test fits quartz templates to an own minion by using them on
 * it, and sees the fire immune one refused. It also uses the golem command wand to switch the
 * minion's modes, and sees it pass on a golem that is not a minion.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModularGolemsTest {

    @Test
    void upgradeTooltipsTellAllowedNoEffectAndUseless() {
        String out = Play.run("""
                tooltip modulargolems:quartz
                tooltip modulargolems:fiery
                tooltip modulargolems:fire_immune
                tooltip dalrivel:pact_stone
                """, "--mods", "modulargolems");
        assertTrue(out.contains("Quartz Upgrade\n  Works on minions"), out);
        assertTrue(out.contains("Fiery Upgrade\n  Fits on minions, but has no effect\n  Only changes how the golem looks."), out);
        assertTrue(out.contains("Fire Immune Upgrade\n  Does nothing on minions"), out);
        assertTrue(out.contains("tooltip\n  Pact Stone\n"), out);

        // A second run without the mod shows the upgrade item does not exist and the Pact Stone
        // tooltip is unchanged.
        String plain = Play.run("tooltip modulargolems:quartz\ntooltip dalrivel:pact_stone\n");
        assertTrue(plain.contains("! unknown item modulargolems:quartz"), plain);
        assertTrue(plain.contains("tooltip\n  Pact Stone\n"), plain);
    }

    @Test
    void templatesAndTheGolemWandOnOwnMinionGoThroughModularGolemsCompat() {
        // The wand's first use on #3 sets Stay, and the later use while looking at #3 sets Guard.
        String out = Play.run(TameTest.TAME + """
                give modulargolems:quartz 2
                give modulargolems:fire_immune
                give modulargolems:command_wand
                hold modulargolems:quartz
                use 3
                info 3
                use 3
                info 3
                hold modulargolems:fire_immune
                use 3
                hold modulargolems:command_wand
                use 3
                look 3
                use
                spawn iron_golem -3 64 0
                use 4
                """, "--mods", "modulargolems");
        assertTrue(out.contains("[actionbar] Upgrade template fitted to Zombie."), out);
        assertTrue(out.contains("attack_damage = 7 (base 3, 2 modifier(s))"), out);
        // a second template in the next slot adds its own bonus
        assertTrue(out.contains("attack_damage = 9 (base 3, 3 modifier(s))"), out);
        assertTrue(out.contains("[actionbar] Does nothing on minions"), out);
        assertTrue(out.contains("[actionbar] Zombie is now in Stay mode."), out);
        assertTrue(out.contains("[actionbar] Zombie is now in Guard mode."), out);
        // Iron golem #4 is not a minion, so the wand's use on it passes.
        assertTrue(out.contains("use 1 modulargolems:command_wand on #4 minecraft:iron_golem \"Iron Golem\": PASS"), out);
    }
}
