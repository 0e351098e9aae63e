/*
 * Checks minion targeting. A guard stops a minion from targeting a creature it was ordered to
 * attack once that creature is bound too. A minion skips its owner for another player, and it
 * survives Peaceful.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TargetingTest {

    @Test
    void targetGuardStopsMinionsTurningOnAnAllyTheyWereOrderedToAttack() {
        // the staff marks the untamed zombie, which is then bound too: the order now names an ally
        String out = Play.run("""
                config base_chance_multiplier 100
                config debug_target_guard true
                give dalrivel:soul_crystal 4
                give dalrivel:pact_stone
                give dalrivel:command_staff
                spawn zombie 0 64 6
                hurt 3 18
                hold dalrivel:command_staff
                use 3
                hold dalrivel:pact_stone
                spawn cow 3 64 0
                hurt 4 9
                use 4
                use 3
                tick 1
                info 4
                """);
        // With debug_target_guard on, each blocked targeting is logged; here it is cow #4 taking
        // the now-bound Zombie.
        assertTrue(out.contains("[Pact Minions] 已拦截 entity.minecraft.cow 将 Zombie 设为目标（同阵营）。"), out);
        assertTrue(out.contains("#4 minecraft:cow \"Cow\" in minecraft:overworld at (3.00, 64.00, 0.00)"), out);
        // Searching from the cow's own info line keeps an earlier target: none from matching.
        assertTrue(out.substring(out.indexOf("#4 minecraft:cow \"Cow\" in")).contains("target: none"), out);
    }

    @Test
    void minionSparesItsOwnerButNotAStrangerAndStaysInPeaceful() {
        // BIND is a format string filled with the zombie's spawn arguments, and that zombie
        // becomes minion #3.
        String out = Play.run(MinionAiTest.BIND.formatted("zombie 0 64 6") + """
                spawn zombie -3 64 0
                join Bob
                as Bob
                tp 6 64 12
                as Dev
                tick 10
                info 4
                info 3
                difficulty peaceful
                tick 1
                /dalrivel list
                info 4
                """);
        // the untamed zombie goes for the nearest player; the minion passes over its owner for Bob
        assertTrue(out.contains("#4 minecraft:zombie \"Zombie\" in minecraft:overworld at (-2.77, 64.00, 0.03)"), out);
        assertTrue(out.contains("target: #1 minecraft:player \"Dev\""), out);
        assertTrue(out.contains("target: #5 minecraft:player \"Bob\""), out);
        // peaceful removes the untamed monster and keeps the minion
        assertTrue(out.contains("[Dev] [chat] Minions nearby: 1\n[Dev] [chat] - Zombie Lv.1 [Follow, Melee] points: 0"), out);
        assertTrue(out.contains("! no entity #4"), out);
    }
}
