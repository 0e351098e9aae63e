/*
 * Binds a zombie, then uses the inspector on it. A plain use prints the minion's stats, and a
 * sneaking use spends its pending points. The sneaking use reports when there are no points, and a
 * use on a mob that is not a minion passes.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MinionInspectorTest {

    @Test
    void inspectorPrintsStatsAndSpreadsPendingPoints() {
        // The dragon killed by #3 gives it three levels. The two sneaking uses after the kill
        // first spend the points and then find none left. Cow #5 is never bound.
        String out = Play.run("""
                config base_chance_multiplier 100
                give dalrivel:pact_stone
                give dalrivel:soul_crystal
                give dalrivel:minion_inspector
                spawn zombie 3 64 0
                hurt 3 18
                hold dalrivel:pact_stone
                use 3
                hold dalrivel:minion_inspector
                use 3
                sneak on
                use 3
                spawn ender_dragon 0 64 20
                hurt 4 1000 by 3
                use 3
                use 3
                sneak off
                use 3
                spawn cow 0 64 5
                use 5
                """);
        assertTrue(out.contains("""
                [chat] Zombie - Level 1 (EXP 0/20)
                [chat] STR 4 | END 5 | INT 2 | AGI 2 | DEX 2
                [chat] Mode: Follow | Health 2/25 | Stamina 125/125 | Loyalty 55 | Points 0
                [chat] Attack interval: 20 ticks"""), out);
        // Before the kill the zombie has no points, so a sneaking use only reports that.
        assertTrue(out.contains("Dev sneaks\n> use 3\n[actionbar] No attribute points to spend.\nuse 1 dalrivel:minion_inspector on #3"), out);
        // three levels from the dragon: one point each to STR, END and INT (fewer than five pending)
        assertTrue(out.contains("[actionbar] Zombie reached level 4! Unspent points: 3"), out);
        assertTrue(out.contains("[actionbar] Points assigned (spent in total: 3).\nuse 1 dalrivel:minion_inspector on #3 minecraft:zombie \"Zombie\": CONSUME\n"
                + "> use 3\n[actionbar] No attribute points to spend."), out);
        assertTrue(out.contains("[chat] STR 6 | END 7 | INT 3 | AGI 2 | DEX 2\n[chat] Mode: Follow | Health 15/27 | Stamina 125/132 | Loyalty 55 | Points 0"), out);
        // The cow is not a minion, so the inspector returns PASS and does nothing.
        assertTrue(out.contains("use 1 dalrivel:minion_inspector on #5 minecraft:cow \"Cow\": PASS"), out);
    }
}
