package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PersistenceTest {

    @Test
    void minionDataAndAStoredPouchEntrySurviveARestart() {
        String out = Play.run("""
                config base_chance_multiplier 100
                give dalrivel:pact_stone
                give dalrivel:soul_crystal 2
                hold dalrivel:pact_stone
                spawn zombie 3 64 0
                hurt 3 15
                use 3
                spawn skeleton 0 64 3
                hurt 4 15
                use 4
                /dalrivel mode stay
                key key.dalrivel.open_panel
                click Store
                esc
                restart
                /dalrivel info
                info 5
                key key.dalrivel.open_panel
                click 119 78
                click Release
                esc
                /dalrivel list
                """);
        int restart = out.indexOf("restarted: world reloaded");
        assertTrue(out.indexOf("[chat] Mode: Stay | Health 6/25", restart) > restart, out);
        assertTrue(out.indexOf("max_health = 25 (base 20, 1 modifier(s))", restart) > restart, out);
        assertTrue(out.indexOf("[chat] - Zombie Lv.1 [Stay, Melee]", restart) > restart, out);
    }

    @Test
    void equipmentBonusesSurviveARestart() {
        String out = Play.run(TameTest.TAME + """
                give diamond_chestplate
                key key.dalrivel.open_panel
                click Equipment
                shift 58
                esc
                restart
                info 4
                """);
        int restart = out.indexOf("restarted: world reloaded");
        assertTrue(out.indexOf("generic.armor = 10 (base 2, 1 modifier(s))", restart) > restart, out);
    }
}
