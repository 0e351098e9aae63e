/*
 * Checks how Goety zombie servants join the pact, with the game launched with --mods goety. A
 * servant summoned by a minion is adopted when adopt_summons is on, and taming or releasing a
 * servant with the pact stone sets or clears its Goety owner.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SummonAdoptionTest {

    @Test
    void aServantSummonedByAMinionJoinsAsAnAdoptedMinion() {
        String out = Play.run(TameTest.TAME + """
                config adopt_summons true
                summon 3
                info 4
                /dalrivel list
                """, "--mods", "goety");
        // Servant #4 now has the player as its Goety owner and no lifespan.
        assertTrue(out.contains("goety owner: #1 minecraft:player \"Dev\", lifespan off"), out);
        assertTrue(out.contains("[chat] - Zombie Servant Lv.1 [Follow, Melee] points: 0"), out);
    }

    @Test
    void noAdoptionWhenOffOrWhenTheSummonerIsNoMinionAndWithoutGoety() {
        String out = Play.run(TameTest.TAME + """
                summon 3
                info 4
                config adopt_summons true
                spawn zombie -3 64 0
                summon 5
                info 6
                /dalrivel list
                """, "--mods", "goety");
        // The first servant was summoned while adopt_summons was off, and the second by zombie #5,
        // which is no minion. Both keep their summoner as owner and keep their lifespan.
        assertTrue(out.contains("goety owner: #3 minecraft:zombie \"Zombie\", lifespan on"), out);
        assertTrue(out.contains("goety owner: #5 minecraft:zombie \"Zombie\", lifespan on"), out);
        assertTrue(out.contains("[chat] Minions nearby: 1"), out);

        String plain = Play.run(TameTest.TAME + "config adopt_summons true\nsummon 3\n");
        // Without --mods goety, summon reports the mod as missing.
        assertTrue(plain.contains("! goety is not loaded (launch with --mods goety)"), plain);
    }

    @Test
    void tamingAGoetyServantTakesItsOwnershipAndDismissingClearsIt() {
        String out = Play.run("""
                config base_chance_multiplier 100
                spawn zombie -3 64 0
                summon 3
                hurt 4 15
                give dalrivel:pact_stone
                give dalrivel:soul_crystal
                hold dalrivel:pact_stone
                use 4
                info 4
                sneak on
                use 4
                info 4
                """, "--mods", "goety");
        assertTrue(out.contains("[chat] Zombie Servant is now your minion"), out);
        assertTrue(out.contains("goety owner: #1 minecraft:player \"Dev\""), out);
        // Sneaking with the pact stone on the servant releases it, and its Goety owner is then
        // cleared.
        assertTrue(out.contains("[chat] Zombie Servant has been released from the pact."), out);
        assertTrue(out.contains("goety owner: none"), out);
    }
}
