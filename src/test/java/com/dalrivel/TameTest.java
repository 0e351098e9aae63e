/*
 * Checks binding with the pact stone. TAME, which other tests build on, sets the chance multiplier
 * to 100, spawns zombie #3, weakens it and uses the stone with one soul crystal. The first test
 * checks the bound zombie's movement, stats and modifiers, and that the crystal is spent. The
 * second goes through each refusal in turn and a failed roll.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TameTest {

    /**
     * hurt 3 15 leaves the zombie with 5 of its 20 health.
     */
    static final String TAME = """
            config base_chance_multiplier 100
            spawn zombie 12 64 0
            hurt 3 15
            give dalrivel:pact_stone
            give dalrivel:soul_crystal
            hold dalrivel:pact_stone
            use 3
            """;

    @Test
    void pactStoneTamesAWeakenedZombieThatThenFollowsItsOwner() {
        String out = Play.run(TAME + """
                tick 40
                info 3
                /dalrivel info
                spawn zombie 4 64 4
                hurt 4 15
                use 4
                """);
        assertTrue(out.contains("[chat] Zombie is now your minion (tier RARE)!"), out);
        assertTrue(out.contains("[advancement] A Binding Pact"), out);
        // After 40 ticks, the zombie has walked from its spawn at x 12 to x 2.90.
        assertTrue(out.contains("\"Zombie\" in minecraft:overworld at (2.90, 64.00, 0.40)"), out);
        // Both attributes carry one modifier each: max_health goes from 20 to 25 and attack_damage
        // from 3 to 5.
        assertTrue(out.contains("max_health = 25 (base 20, 1 modifier(s))"), out);
        assertTrue(out.contains("attack_damage = 5 (base 3, 1 modifier(s))"), out);
        assertTrue(out.contains("[chat] STR 4 | END 5 | INT 2 | AGI 2 | DEX 2"), out);
        // the one crystal was spent on the first pact
        assertTrue(out.contains("[chat] You need a Soul Crystal to make a pact."), out);
    }

    @Test
    void everyRefusalOfTryTameAndAFailedRoll() {
        String out = Play.run("""
                give dalrivel:pact_stone
                hold dalrivel:pact_stone
                join Bob
                use 3
                spawn zombie 5 64 0
                use 4
                hurt 4 15
                use 4
                give dalrivel:soul_crystal 3
                config entity_blacklist minecraft:zombie
                use 4
                config entity_blacklist []
                config use_whitelist true
                use 4
                config entity_whitelist minecraft:zombie
                config base_chance_multiplier 0
                use 4
                info 4
                config base_chance_multiplier 100
                use 4
                use 4
                config use_whitelist false
                spawn iron_golem 3 64 3
                hurt 5 80
                use 5
                config max_minions_per_player 1
                spawn skeleton 4 64 4
                hurt 6 15
                use 6
                """);
        // use 3 hits Bob, who joined just before, and a player is refused.
        assertTrue(out.contains("[Dev] [chat] That creature cannot be bound by a pact."), out);
        assertTrue(out.contains("[Dev] [chat] It is still too strong (health at 100%). Weaken it first."), out);
        assertTrue(out.contains("[Dev] [chat] You need a Soul Crystal to make a pact."), out);
        // Splitting with limit -1 yields one more piece than there are matches, so length 3 means
        // exactly two refusals.
        assertTrue(out.split("\\[Dev\\] \\[chat\\] Zombie cannot be tamed\\.", -1).length == 3, out); // blacklist, whitelist
        // With base_chance_multiplier 0 the reported chance is still 2%, and the roll fails.
        assertTrue(out.contains("[Dev] [chat] The pact failed (chance was 2%)."), out);
        assertTrue(out.contains("effects: minecraft:speed 2 (300 ticks), minecraft:strength 2 (300 ticks)"), out);
        assertTrue(out.contains("[Dev] [chat] Zombie is now your minion (tier RARE)!"), out);
        assertTrue(out.contains("[Dev] [chat] That creature is already a minion."), out);
        // The iron golem, with 100 health hurt by 80, is refused as a boss.
        assertTrue(out.contains("[Dev] [chat] Taming bosses is disabled."), out);
        // With the cap lowered to 1 and zombie #4 bound, the skeleton is refused.
        assertTrue(out.contains("[Dev] [chat] You already have the maximum of 1 minions."), out);
    }
}
