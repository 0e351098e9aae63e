/*
 * Runs one scripted session through Play.run, starting from the TameTest.TAME script, and checks
 * the text it returns. Bob's sneaking use of the Pact Stone on Dev's minion #3 is refused. Dev's
 * sneaking use releases it, which removes its max health bonus and clears it from the list. A
 * later soul crystal use binds it again with reset data.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DismissTest {

    @Test
    void sneakingOwnerDismissesAndAStrangerIsRefused() {
        // Dev's sneak is switched off before the second use, so that use binds instead of
        // releasing.
        String out = Play.run(TameTest.TAME + """
                spawn iron_golem 8 64 0
                hurt 4 1000 by 3
                /dalrivel mode stay
                join Bob
                as Bob
                give dalrivel:pact_stone
                hold dalrivel:pact_stone
                sneak on
                use 3
                as Dev
                sneak on
                use 3
                info 3
                /dalrivel list
                sneak off
                give dalrivel:soul_crystal
                tick 20
                hurt 3 12
                use 3
                /dalrivel info
                """);
        assertTrue(out.contains("[Bob] [chat] That minion is not yours."), out);
        assertTrue(out.contains("[Dev] [chat] Zombie has been released from the pact."), out);
        assertTrue(out.contains("minecraft:generic.max_health = 20\n"), out);
        assertTrue(out.contains("[Dev] [chat] Minions nearby: 0"), out);
        // data reset: the same zombie is bound again as a fresh level-1 Follow minion
        int again = out.lastIndexOf("[Dev] [chat] Zombie is now your minion");
        assertTrue(again > out.indexOf("released from the pact"), out);
        assertTrue(out.indexOf("[Dev] [chat] Zombie - Level 1 (EXP 0/20)", again) > again, out);
        assertTrue(out.indexOf("[Dev] [chat] Mode: Follow", again) > again && out.indexOf("| Points 0", again) > again, out);
    }
}
