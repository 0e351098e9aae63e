/*
 * Checks the minion pouch through scripts built on TameTest.TAME: storing a minion, spending its
 * points while it is stored, and releasing it. It also checks a pouch too small to take a second
 * minion, and a release refused for a hostile minion on Peaceful.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PouchTest {

    /** A zombie minion at level 6 (5 points) and the panel open on it. */
    static final String LEVEL6 = TameTest.TAME + """
            spawn ender_dragon 8 64 0
            hurt 4 1000 by 3
            spawn ender_dragon 8 64 0
            hurt 5 1000 by 3
            spawn ender_dragon 8 64 0
            hurt 6 1000 by 3
            /dalrivel panel
            """;

    @Test
    void storeSpendPointsOnTheStoredMinionAndReleaseIt() {
        String out = Play.run(LEVEL6 + """
                click Store
                /dalrivel list
                click 330 109
                screen
                click Release
                /dalrivel info
                """);
        // Storing takes the minion out of the world, so none is listed nearby.
        assertTrue(out.contains("[chat] Minions nearby: 0"), out);
        assertTrue(out.contains("text \"◆ …\" @119,60"), out);
        // The click at 330,109 is the only step between storing and releasing. Afterwards the
        // panel dump shows no points left, and the released minion's info agrees.
        assertTrue(out.contains("text \"Points: 0\""), out);
        assertTrue(out.contains("[chat] STR 7 | END 12 | INT 2 | AGI 3 | DEX 3"), out);
        assertTrue(out.contains("Points 0"), out);
    }

    @Test
    void fullPouchAndPeacefulRefusalsKeepTheMinionWhereItWas() {
        String out = Play.run(TameTest.TAME + """
                config pouch_capacity 1
                spawn cow 5 64 0
                hurt 4 8
                give dalrivel:soul_crystal
                use 4
                key key.dalrivel.open_panel
                click Store
                click Cow
                click Store
                /dalrivel list
                config pouch_capacity 2
                click Store
                difficulty peaceful
                click 100 60
                click Release
                click 100 78
                click Release
                /dalrivel list
                """);
        // The first Store fills a capacity of 1, so the cow's Store is refused and the cow stays
        // in the world.
        assertTrue(out.contains("[actionbar] Your pouch is full (1 minions)."), out);
        assertTrue(out.contains("[chat] Minions nearby: 1\n[chat] - Cow"), out);
        // Raising the capacity to 2 lets the cow's Store succeed, so both minions are stored
        // before the Peaceful releases.
        assertTrue(out.contains("[actionbar] Hostile minions cannot be released on Peaceful difficulty."), out);
        // the cow (not a monster) comes out on Peaceful, the zombie stays stored
        assertTrue(out.lastIndexOf("[chat] - Cow Lv.1") > out.indexOf("Hostile minions"), out);
        assertTrue(!out.contains("[chat] - Zombie"), out);
    }
}
