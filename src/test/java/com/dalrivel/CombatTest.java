/*
 * Runs scripted sessions through Play.run and checks their text output for how a tamed minion
 * fights: the owner and minion not hurting each other, the friendly-fire guard, kill loot, kill
 * experience with level-ups, and dexterity crits and dodges. Each test builds on the shared MINION
 * script and matches exact output lines, so entity ids follow spawn order and any change to
 * message wording or numbers breaks these assertions.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The zombie's health reads 2.860 rather than a round number, so tests compare its health as
 * printed in the output.
 */
class CombatTest {

    /** Dev tames zombie #3 and makes it passive, so it starts no fights of its own. */
    static final String MINION = """
            config base_chance_multiplier 100
            give dalrivel:soul_crystal
            give dalrivel:pact_stone
            hold dalrivel:pact_stone
            spawn zombie 2 64 0
            hurt 3 18
            use 3
            /dalrivel mode passive
            tick 20
            """;

    @Test
    void friendlyFireIsCancelledThePlayerGuardHoldsAndKillLootGoesToTheOwner() {
        // Cow #4 is the stranger; the pigs are killed by the minion, the first before and the
        // second after minion_loot_to_owner is switched on.
        String out = Play.run(MINION + """
                hurt 1 4 by 3
                hurt 3 4 by 1
                tick 20
                spawn cow 9 64 9
                hurt 1 4 by 4
                config friendly_fire_guard false
                tick 20
                hurt 1 4 by 4
                spawn pig 4 64 0
                hurt 5 50 by 3
                hold porkchop
                config minion_loot_to_owner true
                spawn pig 4 64 0
                hurt 7 50 by 3
                hold porkchop
                /dalrivel info
                """);
        // the minion and its owner cannot hurt each other
        assertTrue(out.contains("> hurt 1 4 by 3\nhurt #1 minecraft:player \"Dev\" health 20 -> 20"), out);
        // The owner's hit on the minion also leaves its health unchanged.
        assertTrue(out.contains("hurt #3 minecraft:zombie \"Zombie\" health 2.860 -> 2.860"), out);
        // the guard cancels a stranger's hit while a minion is near; switched off, the hit lands
        assertTrue(out.contains("> hurt 1 4 by 4\nhurt #1 minecraft:player \"Dev\" health 20 -> 20"), out);
        // After friendly_fire_guard is off, the same 4 damage from the cow takes Dev from 20 to
        // 16.
        assertTrue(out.contains("hurt #1 minecraft:player \"Dev\" health 20 -> 16"), out);
        // loot stays on the ground until minion_loot_to_owner is on
        assertTrue(out.contains("! Dev has no minecraft:porkchop"), out);
        // The count is matched loosely, since only the drop's presence in Dev's inventory matters.
        assertTrue(out.matches("(?s).*Dev holds \\d minecraft:porkchop.*"), out);
        // Two pig kills leave the level-1 zombie at 2 of the 20 EXP it needs.
        assertTrue(out.contains("[chat] Zombie - Level 1 (EXP 2/20)"), out);
    }

    @Test
    void killExperienceLevelsUpHealsGivesPointsAndVeteranAtTen() {
        StringBuilder script = new StringBuilder(MINION);
        // Spawns ids 4 to 14, eleven dragons, each killed at once by the minion's 500 damage; the
        // id appended must equal the new entity's id.
        for (int id = 4; id <= 14; id++) script.append("spawn ender_dragon 4 64 0\nhurt ").append(id).append(" 500 by 3\n");
        String out = Play.run(script + "/dalrivel info\n");
        // Each level-up reports unspent points one below the level, e.g. level 4 gives 3.
        assertTrue(out.contains("[actionbar] Zombie reached level 4! Unspent points: 3"), out);
        assertTrue(out.contains("[actionbar] Zombie reached level 9! Unspent points: 8"), out);
        // Veteran is granted directly after the level 10 message.
        assertTrue(out.contains("[actionbar] Zombie reached level 10! Unspent points: 9\n[advancement] Veteran"), out);
        assertTrue(out.contains("[chat] Zombie - Level 10 (EXP 74/448)"), out);
        // A level-up heals, so health ends full at 28 of 28.
        assertTrue(out.contains("Health 28/28"), out);
    }

    @Test
    void dexterityGivesDodgeAndCrit() {
        String out = Play.run(MINION + """
                spawn pig 9 64 0
                spawn cow 9 64 9
                hurt 4 3 by 3
                hurt 3 1 by 5
                config dex_dodge 1
                config max_dodge 1
                config dex_crit 1
                config max_crit 1
                config crit_multiplier 2
                tick 20
                hurt 4 3 by 3
                hurt 3 1 by 5
                """);
        // Before the DEX settings change, the minion's hit on pig #4 deals its plain 3 damage, 10
        // to 7.
        assertTrue(out.contains("hurt #4 minecraft:pig \"Pig\" health 10 -> 7"), out);
        assertTrue(out.contains("hurt #3 minecraft:zombie \"Zombie\" health 2.860 -> 1.920"), out);
        // DEX 2 with one point of chance each: every hit of the minion crits (x2), every hit on it is dodged
        assertTrue(out.contains("hurt #4 minecraft:pig \"Pig\" health 7 -> 1"), out);
        // With dodge at 1 the cow's hit is dodged; the pig's 3 damage crits x2 to 6, taking it
        // from 7 to 1.
        assertTrue(out.contains("hurt #3 minecraft:zombie \"Zombie\" health 1.920 -> 1.920"), out);
        // No scripted step may report a failure.
        assertFalse(out.contains("failed:"), out);
    }
}
