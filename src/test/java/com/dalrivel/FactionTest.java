/*
 * Scripted sessions test factions. Dev sends invites from his faction screen, and Bob accepts,
 * declines or lets them expire. Damage between members is blocked, membership lasts across a
 * restart, and FTB Teams teammates count as one side. TWO_PLAYERS and BOB_OPENS are script pieces
 * joined around each test's commands. BOB_OPENS makes Bob the actor and opens his faction screen,
 * so later commands run as Bob until an "as Dev" line.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FactionTest {

    /** Dev (#1) has the passive minion #3, Bob (#4) is online, Dev's faction screen is open. */
    static final String TWO_PLAYERS = CombatTest.MINION + """
            join Bob
            /dalrivel panel
            click Faction
            """;

    static final String BOB_OPENS = """
            as Bob
            /dalrivel panel
            click Faction
            """;

    @Test
    void inviteAcceptProtectsTheMinionSurvivesARestartAndLeave() {
        // Bob hits #3 once before the invite and once after Accept. The second hit is the one that
        // should do nothing.
        String out = Play.run(TWO_PLAYERS + """
                hurt 3 1 by 4
                tick 20
                click Invite
                """ + BOB_OPENS + """
                screen
                click Accept
                screen
                hurt 3 1 by 4
                restart
                """ + BOB_OPENS + """
                screen
                click Leave
                screen
                """);
        // This is the baseline: a hit of 1 from an outsider takes 2.860 - 1.920 = 0.94 health.
        assertTrue(out.contains("hurt #3 minecraft:zombie \"Zombie\" health 2.860 -> 1.920"), out);
        assertTrue(out.contains("[Bob] [chat] Dev invited you to their faction."), out);
        assertTrue(out.contains("text \"Invite from Dev\""), out);
        // after Accept the screen shows the new state: Dev is a member, his row offers Leave, no invite buttons
        String accepted = out.substring(out.indexOf("> click Accept"), out.indexOf("> hurt 3 1 by 4\n", out.indexOf("> click Accept")));
        assertTrue(accepted.contains("text \"My faction: Dev\"") && accepted.contains("button [Leave]"), accepted);
        assertTrue(!accepted.contains("  button [Accept]") && !accepted.contains("  button [Invite]"), accepted);
        // The same hit from a faction member leaves health at 1.920.
        assertTrue(out.contains("hurt #3 minecraft:zombie \"Zombie\" health 1.920 -> 1.920"), out);
        // saved with the world: after the restart Bob is still in Dev's faction
        String restarted = out.substring(out.indexOf("> restart"));
        // The button label read after the reload is "Faction (2)", so the membership came back
        // from the saved world.
        assertTrue(restarted.contains("clicked button [Faction (2)]"), restarted);
        // After Leave, Bob's screen falls back to no faction and offers Invite again.
        assertTrue(restarted.contains("text \"My faction: none\"") && restarted.contains("  button [Invite]"), restarted);
    }

    @Test
    void declinePendingExpiredAndOfflineInvites() {
        // The second Invite hits the duplicate check. tick 1201 lets the third invite run out
        // before Bob accepts. quit Dev makes the inviter of the last invite offline when Bob
        // accepts.
        String out = Play.run(TWO_PLAYERS + """
                join Cat
                click Invite
                click Invite
                """ + BOB_OPENS + """
                click Decline
                screen
                as Dev
                /dalrivel panel
                click Faction
                click Invite
                """ + BOB_OPENS + """
                tick 1201
                click Accept
                as Dev
                /dalrivel panel
                click Faction
                click Invite
                """ + BOB_OPENS + """
                quit Dev
                click Accept
                """);
        assertTrue(out.contains("[Dev] [actionbar] You already invited that player."), out);
        String declined = out.substring(out.indexOf("> click Decline"), out.indexOf("> as Dev"));
        assertTrue(declined.contains("text \"My faction: none\"") && !declined.contains("  button [Accept]"), declined);
        // This message is the one the expired invite produces; the offline inviter gives the next
        // one.
        assertTrue(out.contains("[Bob] [actionbar] You have no pending invite."), out);
        assertTrue(out.contains("[Bob] [actionbar] That player is offline."), out);
    }

    @Test
    void ftbTeammatesAreTheSameSide() {
        // ftbteam puts Dev and Bob on one FTB team, which is not a faction membership. So Invite
        // is refused as already joined, Leave finds no faction, and the hit still does no damage.
        String out = Play.run(TWO_PLAYERS + """
                ftbteam red Dev Bob
                click Invite
                click Leave
                hurt 3 1 by 4
                """, "--mods", "ftbteams");
        assertTrue(out.contains("[Dev] [actionbar] That player is already in your faction."), out);
        assertTrue(out.contains("[Dev] [actionbar] You are not in a faction."), out);
        // The health is unchanged, so teammates cannot hurt the minion.
        assertTrue(out.contains("hurt #3 minecraft:zombie \"Zombie\" health 2.860 -> 2.860"), out);
    }
}
