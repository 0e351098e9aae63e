/*
 * Tests the minion panel. The first session opens it with the panel key after a kill has given
 * points, spends one with +1, cycles the mode and switches to the faction screen. The second
 * session binds several minions so the list wraps, scrolls and toggles the row of an adopted goety
 * summon.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MinionPanelTest {

    @Test
    void keyKOpensThePanelWhosePlusOneAndModeButtonsActOnTheMinion() {
        // The kill gives three points. +1 spends one, leaving Points: 2, and the mode button moves
        // Follow to Stay.
        String out = Play.run(TameTest.TAME + """
                spawn ender_dragon 8 64 0
                hurt 4 1000 by 3
                key key.dalrivel.open_panel
                click +1
                click Mode: Follow
                screen
                /dalrivel info
                click Faction
                """);
        assertTrue(out.contains("screen now MinionPanelScreen \"Minions\""), out);
        assertTrue(out.contains("entity \"Zombie\" (id 3)"), out);
        assertTrue(out.contains("text \"Level 4\""), out);
        assertTrue(out.contains("text \"Points: 2\""), out);
        assertTrue(out.contains("button [Mode: Stay]"), out);
        // /dalrivel info reads the same two changes back from the server side.
        assertTrue(out.contains("[chat] Mode: Stay | Health 18/26 | Stamina 125/132 | Loyalty 55 | Points 2"), out);
        assertTrue(out.contains("screen now FactionScreen \"Faction\""), out);
    }

    @Test
    void listWrapsScrollsAndShowsAdoptedSummonsOnlyWhenAsked() {
        // The loop writes spawn, hurt and use lines for cows with ids 5 to 9, adding five cow
        // minions.
        StringBuilder cows = new StringBuilder();
        for (int id = 5; id <= 9; id++) cows.append("spawn cow ").append(id).append(" 64 3\nhurt ").append(id).append(" 8\nuse ").append(id).append('\n');
        String out = Play.run(TameTest.TAME + "give dalrivel:soul_crystal 5\nconfig adopt_summons true\nsummon 3\n" + cows + """
                /dalrivel panel
                screen
                key up
                screen
                scroll 100 80 1
                scroll 100 80 1
                screen
                click Show Summons
                screen
                click Done
                """, "--mods", "goety");
        // Each "> screen" line starts a new piece, so screens[1] to screens[4] are the four dumps
        // in command order.
        String[] screens = out.split("> screen\n");
        assertTrue(screens[1].contains("text \"Lv.1\" @81,60 #BFD7FF") && screens[1].contains("text \"1 adopted summons hidden\""), out);
        // up from the first row wraps to the last cow and scrolls it into view
        assertTrue(screens[2].contains("entity \"Cow\" (id 9)") && screens[2].contains("text \"Lv.1\" @81,132 #BFD7FF"), out);
        assertTrue(screens[3].contains("text \"Zo…\" @119,60") && !screens[3].contains("#BFD7FF"), out);
        assertTrue(screens[4].contains("text \"Zo…\" @119,78") && screens[4].contains("text \"Scroll for more\"")
                && !screens[4].contains("summons hidden") && screens[4].contains("button [Hide Summons]"), out);
        assertTrue(out.contains("clicked button [Done] at 321,193; screen closed"), out);
    }
}
