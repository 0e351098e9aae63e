/*
 * Checks that a mode change reaches the HUD as it happens. It also checks that after a restart the
 * HUD and the panel's mode button already show Stay, which only the login sync can supply.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoginSyncTest {

    @Test
    void minionChangesReachTheClientAndLoginResendsThem() {
        String out = Play.run(TameTest.TAME + """
                hud
                /dalrivel mode stay
                hud
                restart
                hud
                key key.dalrivel.open_panel
                screen
                """);
        // The chat line for the mode change splits the output. The Follow text must come before it
        // and the Stay text after it.
        int stay = out.indexOf("[chat] 1 minions set to Stay.");
        assertTrue(out.indexOf("\"Mode: Follow\" @6,38") < stay, out);
        // after the restart only the login sync can have filled the client's caches
        int restart = out.indexOf("restarted: world reloaded");
        // Searching from the stay and restart positions proves each expected text appears after
        // that event, not just somewhere in the output.
        assertTrue(out.indexOf("\"Mode: Stay\" @6,38", stay) > stay, out);
        assertTrue(out.indexOf("text \"Zombie Lv.1\" @6,6", restart) > restart, out);
        assertTrue(out.indexOf("\"Mode: Stay\" @6,38", restart) > restart, out);
        assertTrue(out.indexOf("button [Mode: Stay]", restart) > restart, out);
    }
}
