package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DismissTest {

    @Test
    void sneakingOwnerDismissesAndAStrangerIsRefused() {
        String out = Play.run(TameTest.TAME + """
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
                use 3
                """);
        assertTrue(out.contains("[Bob] [chat] That minion is not yours."), out);
        assertTrue(out.contains("[Dev] [chat] Zombie has been released from the pact."), out);
        assertTrue(out.contains("minecraft:generic.max_health = 20\n"), out);
        assertTrue(out.contains("[Dev] [chat] Minions nearby: 0"), out);
        // data reset: the same zombie can be bound again
        assertTrue(out.lastIndexOf("[Dev] [chat] Zombie is now your minion") > out.indexOf("released from the pact"), out);
    }
}
