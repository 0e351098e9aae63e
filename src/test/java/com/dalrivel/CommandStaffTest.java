package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CommandStaffTest {

    /** Dev tames zombie #3 and skeleton #4 and holds the staff. */
    static final String TWO_MINIONS = """
            config base_chance_multiplier 100
            give dalrivel:pact_stone
            give dalrivel:soul_crystal 4
            give dalrivel:command_staff
            spawn zombie 3 64 0
            spawn skeleton 0 64 3
            hurt 3 18
            hurt 4 18
            hold dalrivel:pact_stone
            use 3
            use 4
            hold dalrivel:command_staff
            """;

    @Test
    void staffOrdersAttacksAndCyclesModes() {
        String out = Play.run(TWO_MINIONS + """
                spawn cow 0 64 10
                look 5
                use
                info 5
                /dalrivel list
                spawn zombie -6 64 0
                use 6
                info 5
                use 3
                sneak on
                use 4
                /dalrivel list
                """);
        // in air: the cow in view, both minions AGGRESSIVE on it, the cow glows
        assertTrue(out.contains("[actionbar] 2 minions ordered to attack Cow.\nuse 1 dalrivel:command_staff: CONSUME"), out);
        assertTrue(out.contains("effects: minecraft:glowing 1 (160 ticks)\n  target: none"), out);
        assertTrue(out.contains("- Zombie Lv.1 [Aggressive, Melee] points: 0\n[chat] - Skeleton Lv.1 [Aggressive, Ranged]"), out);
        // on an untamed mob: a new order moves the glow off the cow
        assertTrue(out.contains("[actionbar] 2 minions ordered to attack Zombie.\nuse 1 dalrivel:command_staff on #6"), out);
        assertTrue(Pattern.compile("> info 5\n#5 minecraft:cow[^>]*effects: none").matcher(out).find(), out);
        // on an own minion: its mode cycles; sneaking: all minions take the clicked one's next mode
        assertTrue(out.contains("[actionbar] Zombie is now in Passive mode."), out);
        assertTrue(out.contains("[actionbar] 2 minions set to Passive."), out);
        assertTrue(out.contains("- Zombie Lv.1 [Passive, Melee] points: 0\n[chat] - Skeleton Lv.1 [Passive, Ranged]"), out);
    }

    @Test
    void staffRefusesAlliesOtherOwnersAndEmptyView() {
        String out = Play.run(TWO_MINIONS + """
                join Alex
                tp 0 64 -5
                ftbteam red Dev Alex
                look 5
                use
                as Alex
                give dalrivel:command_staff
                hold dalrivel:command_staff
                use 3
                look 3
                use
                """, "--mods", "ftbteams");
        assertTrue(out.contains("[Dev] [actionbar] You cannot order an attack on an ally.\nuse 1 dalrivel:command_staff: FAIL"), out);
        assertTrue(out.contains("[Alex] [actionbar] That minion is not yours.\nuse 1 dalrivel:command_staff on #3"), out);
        // a tamed minion is never picked as a target: nothing in view
        assertTrue(out.contains("> look 3\nAlex looks at #3 minecraft:zombie \"Zombie\" (yaw -101.3, pitch 14.2)\n> use\n"
                + "use 1 dalrivel:command_staff: PASS"), out);
    }
}
