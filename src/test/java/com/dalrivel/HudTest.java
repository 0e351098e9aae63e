/*
 * One scripted session dumps the HUD after each step. Before any minion nothing is drawn, and then
 * the bound zombie's stats appear. The display updates after a mode change and a point spend, and
 * switches to the cow once Dev stands beside it. Bob, who owns no minion, sees nothing, and F1
 * hides the HUD.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HudTest {

    @Test
    void hudShowsTheNearestOwnMinionOnlyToItsOwner() {
        // The first hud line runs before TameTest.TAME, giving the "nothing drawn" baseline. The
        // check below expects the script's next command to be config.
        String out = Play.run("hud\n" + TameTest.TAME + """
                spawn cow 30 64 0
                hurt 4 8
                give dalrivel:soul_crystal
                use 4
                spawn ender_dragon 8 64 0
                hurt 5 1000 by 3
                /dalrivel mode stay
                hud
                /dalrivel assign str 1
                hud
                tp 30 64 1
                hud
                join Bob
                as Bob
                hud
                key f1
                hud
                """);
        assertTrue(out.contains("> hud\nhud (nothing drawn)\n> config"), out);
        assertTrue(out.contains("""
                hud
                  text "Zombie Lv.4" @6,6 #FFD700
                  text "HP 18/26" @6,18 #FFFFFF
                """), out);
        assertTrue(out.contains("text \"Stamina 125/132\" @6,28"), out);
        assertTrue(out.contains("text \"Mode: Stay\" @6,38"), out);
        assertTrue(out.contains("text \"Loyalty 55  Points 3\" @6,48"), out);
        // points spent by command reach the client at once
        assertTrue(out.contains("> /dalrivel assign str 1\n[chat] Assigned 1") && out.contains("text \"Loyalty 55  Points 2\" @6,48"), out);
        // The teleport to 30 64 1 puts Dev beside the cow spawned at 30 64 0, so the cow becomes
        // the nearest own minion.
        assertTrue(out.contains("text \"Cow Lv.1\" @6,6"), out);
        assertTrue(out.contains("hud hidden (F1)"), out);
        // Bob sees nothing even though Dev's minions are close, because the HUD only shows minions
        // the viewer owns.
        assertTrue(out.contains("> as Bob\nthe client and the verbs now act as Bob\n> hud\nhud (nothing drawn)"), out);
    }
}
