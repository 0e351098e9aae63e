package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MinionAiTest {

    /** A zombie (#3) bound with the Pact Stone. */
    static final String BIND = """
            config base_chance_multiplier 100
            give dalrivel:soul_crystal 4
            give dalrivel:pact_stone
            hold dalrivel:pact_stone
            spawn %s
            hurt 3 18
            use 3
            """;

    @Test
    void minionFollowsTeleportsStaysAndGuardsAgainstAnEnemy() {
        String out = Play.run(BIND.formatted("zombie 3 64 0") + """
                tp 20 64 0
                tick 60
                info 3
                tp 100 64 0
                tick 3
                info 3
                /dalrivel mode stay
                tp 80 64 0
                tick 40
                info 3
                /dalrivel mode guard
                spawn zombie 80 64 7
                tick 10
                info 3
                tick 60
                info 4
                """);
        // FOLLOW walks after the owner, then teleports once he is farther than 20 blocks
        assertTrue(out.contains("\"Zombie\" in minecraft:overworld at (16.79, 64.00, 0.00)"), out);
        assertTrue(out.contains("\"Zombie\" in minecraft:overworld at (101.06, 64.00, 1.26)\n  health 2.860/25\n  attributes"), out);
        // STAY holds where it stood while the owner walks off
        assertTrue(out.contains("ticked 40 (game time 103)\n> info 3\n#3 minecraft:zombie \"Zombie\" in minecraft:overworld at (101.06, 64.00, 1.26)"), out);
        // GUARD picks the enemy near the owner and hits it
        assertTrue(out.contains("target: #4 minecraft:zombie \"Zombie\""), out);
        assertTrue(out.contains("#4 minecraft:zombie \"Zombie\" in minecraft:overworld at (80.00, 64.00, 0.33)\n  health 5.240/20"), out);
    }

    @Test
    void passiveNeverTargetsWhileFollowJoinsAndDefendsTheOwnerWithArrows() {
        String out = Play.run(BIND.formatted("skeleton -3 64 0") + """
                spawn cow 0 64 -5
                hurt 4 1 by 1
                /dalrivel mode passive
                tick 10
                info 3
                /dalrivel mode follow
                tick 10
                info 3
                spawn zombie 0 64 12
                hurt 1 1 by 5
                tick 10
                info 3
                tick 60
                info 5
                """);
        // PASSIVE picks no target even though the owner is fighting the cow
        assertTrue(out.contains("ticked 10 (game time 10)\n> info 3\n#3 minecraft:skeleton \"Skeleton\"")
                && out.indexOf("target: none", out.indexOf("game time 10")) < out.indexOf("game time 20"), out);
        // the owner's own fight (he hit the cow), then the owner's attacker
        assertTrue(out.contains("target: #4 minecraft:cow \"Cow\""), out);
        assertTrue(out.contains("ticked 10 (game time 30)\n> info 3\n#3 minecraft:skeleton \"Skeleton\" in minecraft:overworld at (-3.00, 64.00, 0.00)")
                && out.indexOf("target: #5 minecraft:zombie \"Zombie\"") > out.indexOf("game time 30"), out);
        // the skeleton's arrows hurt the attacker
        assertTrue(out.contains("#5 minecraft:zombie \"Zombie\" in minecraft:overworld at (0.48, 64.00, 0.97)\n  health 13.124/20"), out);
    }

    @Test
    void meleeStrikesFromTheMinionsReachAndOnlyWithAttackDamage() {
        String out = Play.run(BIND.formatted("zombie 3 64 0") + """
                spawn cow 12 64 0
                hurt 4 1 by 1
                tick 40
                info 3
                info 4
                spawn cow 3 64 5
                hurt 5 8
                use 5
                spawn iron_golem 6 64 5
                hurt 6 1 by 1
                tick 30
                info 5
                """);
        // the strike lands 2 blocks away, farther than the plain melee AI reaches
        assertTrue(out.contains("\"Zombie\" in minecraft:overworld at (10.01, 64.00, 0.00)")
                && out.contains("#4 minecraft:cow \"Cow\" in minecraft:overworld at (12.00, 64.00, 0.00)\n  health 4/10"), out);
        // a cow has no attack damage: it holds the golem as its target without striking
        assertFalse(out.contains("tick failed"), out);
        assertTrue(out.contains("ticked 30 (game time 70)\n> info 5\n#5 minecraft:cow")
                && out.indexOf("target: #6 minecraft:iron_golem") > out.indexOf("game time 70"), out);
    }
}
