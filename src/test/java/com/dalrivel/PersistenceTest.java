/*
 * Sessions that change minion data and then issue restart, checking the output after the reload.
 * The first test keeps a zombie's level, points, stat bonus and Stay mode, and a skeleton stored
 * in the pouch that is released after the restart. The second test keeps the armour from a
 * chestplate put on through the equipment menu.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PersistenceTest {

    @Test
    void minionDataAndAStoredPouchEntrySurviveARestart() {
        // The skeleton is #3 and the zombie #4, and the zombie kills golem #5. After the reload,
        // the click at 119,78 picks the stored skeleton's row, and Release brings it back still in
        // Stay with its Ranged style.
        String out = Play.run("""
                config base_chance_multiplier 100
                give dalrivel:pact_stone
                give dalrivel:soul_crystal 2
                hold dalrivel:pact_stone
                spawn skeleton 0 64 3
                hurt 3 15
                use 3
                spawn zombie 3 64 0
                hurt 4 15
                use 4
                spawn iron_golem 8 64 0
                hurt 5 1000 by 4
                /dalrivel mode stay
                key key.dalrivel.open_panel
                click Store
                esc
                /dalrivel assign str 1
                restart
                /dalrivel info
                info 7
                key key.dalrivel.open_panel
                click 119 78
                click Release
                esc
                /dalrivel list
                """);
        // All checks search from this position, so they only pass on output written after the
        // reload.
        int restart = out.indexOf("restarted: world reloaded");
        // the zombie levelled on the kill, spent one of its two points and was set to Stay
        assertTrue(out.indexOf("[chat] Zombie - Level 3 (EXP 9/88)\n[chat] STR 6 | END 5 | INT 2 | AGI 2 | DEX 2\n"
                + "[chat] Mode: Stay | Health 14/25 | Stamina 125/130 | Loyalty 55 | Points 1", restart) > restart, out);
        // One modifier lifts max health from base 20 to 25 after the reload, so the stat bonus was
        // applied again.
        assertTrue(out.indexOf("max_health = 25 (base 20, 1 modifier(s))", restart) > restart, out);
        assertTrue(out.indexOf("[chat] - Skeleton Lv.1 [Stay, Ranged]", restart) > restart, out);
    }

    @Test
    void equipmentBonusesSurviveARestart() {
        // After the restart the minion is inspected as #4, not #3.
        String out = Play.run(TameTest.TAME + """
                give diamond_chestplate
                key key.dalrivel.open_panel
                click Equipment
                shift 58
                esc
                restart
                info 4
                """);
        int restart = out.indexOf("restarted: world reloaded");
        // The diamond chestplate's armour on base 2 gives 10 after the reload, so the equipment
        // bonus was restored.
        assertTrue(out.indexOf("generic.armor = 10 (base 2, 1 modifier(s))", restart) > restart, out);
    }
}
