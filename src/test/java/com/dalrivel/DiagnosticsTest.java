/*
 * Checks the log lines that debug_target_guard turns on for player hits, both with and without a
 * tamed minion nearby.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DiagnosticsTest {

    @Test
    void debugTargetGuardLogsGuardDamageSourceProbeAndPlayerHarm() {
        // The first zombie is #3 and hits Dev for 2 before logging is on; the second, #4, becomes
        // the minion.
        String out = Play.run("""
                spawn zombie 0 64 40
                hurt 1 2 by 3
                tick 30
                config debug_target_guard true
                config base_chance_multiplier 100
                give dalrivel:pact_stone
                give dalrivel:soul_crystal
                spawn zombie 3 64 0
                hurt 4 18
                hold dalrivel:pact_stone
                use 4
                hurt 1 3 by 3
                tick 30
                tp 100 64 100
                hurt 1 4 by 3
                tick 1
                """);
        // switched off, a hit logs nothing
        assertFalse(out.substring(0, out.indexOf("> config debug_target_guard")).contains("[Pact Minions]["), out);
        // a minion near the owner: the friendly-fire guard cancels and says why
        assertTrue(out.contains("[PROBE] HURT 类型=mob 类=DamageSource 伤害=3.0 实体=entity.minecraft.zombie#3 直接=entity.minecraft.zombie#3 着火=false 附近仆从=[entity.minecraft.zombie@3]"), out);
        // Near the minion, the guard cancels the wild zombie's 3 damage and logs why.
        assertTrue(out.contains("[GUARD] 受伤=mob 类型=DamageSource -> 已拦截：附近有仆从"), out);
        // far from it: the hit lands, with the damage-source, probe (hurt and damage) and player-harm lines
        assertTrue(out.contains("[GUARD] 受伤=mob 类型=DamageSource -> 附近没有自己的仆从"), out);
        // After teleporting away, no own minion is in range, so the hit lands with full
        // diagnostics.
        assertTrue(out.contains("[DIAG] 伤害源类型=net.minecraft.world.damagesource.DamageSource 直接实体=entity.minecraft.zombie#3 致因实体=entity.minecraft.zombie#3"), out);
        assertTrue(out.contains("[PROBE] DAMAGE 类型=mob 类=DamageSource 伤害=4.0 实体=entity.minecraft.zombie#3"), out);
        // Dev's 18 comes from the earlier hit of 2; the 4 damage leaves 14.
        assertTrue(out.contains("[DIAG] 玩家掉血 18.0->14.0 效果=[]"), out);
    }
}
