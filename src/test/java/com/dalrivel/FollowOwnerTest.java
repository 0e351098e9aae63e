package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FollowOwnerTest {

    @Test
    void minionsFollowIntoTheNetherAndAreRecalledAfterDeath() {
        String out = Play.run(MinionAiTest.BIND.formatted("zombie 3 64 0") + """
                /dalrivel mode stay
                spawn cow -3 64 0
                hurt 4 9
                use 4
                spawn pig 0 64 3
                hurt 5 9
                use 5
                dim the_nether
                /dalrivel list
                tp 200 64 0
                tick 1
                die
                info 3
                tick 1
                /dalrivel list
                """);
        // the STAY zombie stays behind; the cow and pig are moved at once
        assertTrue(out.contains("[Pact Minions] 已把 2 名仆从带到 minecraft:the_nether。"), out);
        assertTrue(out.contains("[chat] Minions nearby: 2\n[chat] - Cow Lv.1 [Follow, Passive] points: 0\n"
                + "[chat] - Pig Lv.1 [Follow, Passive] points: 0"), out);
        // died in the nether, respawned in the overworld: the zombie is recalled to the respawn point
        assertTrue(out.contains("died and respawned at (0.50, 64.00, 0.50) in minecraft:overworld"), out);
        assertTrue(out.contains("#3 minecraft:zombie \"Zombie\" in minecraft:overworld at (1.56, 64.00, 1.76)"), out);
        // the cow and pig left in the nether cross back to their owner on their next AI step
        assertTrue(out.contains("[chat] Minions nearby: 3\n[chat] - Zombie Lv.1 [Stay, Melee] points: 0\n"
                + "[chat] - Cow Lv.1 [Follow, Passive] points: 0\n[chat] - Pig Lv.1 [Follow, Passive] points: 0"), out);
    }

    @Test
    void storedMinionSurvivesTheOwnersDeathAndRejoinsHisTeamOnRelease() {
        String out = Play.run(MinionAiTest.BIND.formatted("zombie 3 64 0") + """
                /dalrivel panel
                click Store
                esc
                die
                /dalrivel panel
                click 119 60
                click Release
                esc
                /dalrivel list
                info 8
                """);
        assertTrue(out.contains("[chat] Minions nearby: 1\n[chat] - Zombie Lv.1 [Follow, Melee] points: 0"), out);
        assertTrue(out.contains("#8 minecraft:zombie \"Zombie\" in minecraft:overworld at (0.50, 64.00, 2.50)"), out);
        assertTrue(out.contains("team: pact_m_380df991f60334"), out);
    }
}
