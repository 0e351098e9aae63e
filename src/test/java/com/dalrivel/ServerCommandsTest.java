/*
 * Exercises the /dalrivel server command, mostly through scripted play. Tests assert the chat
 * lines for each subcommand and the messages for bad modes, attributes, counts and subcommands.
 * The last test runs a world without cheats. It then registers PactCommand on its own Brigadier
 * dispatcher and executes every subcommand from a console source, collecting what it is sent.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrivel.command.PactCommand;
import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

class ServerCommandsTest {

    /** Dev tames zombie #3 and skeleton #4; a dragon killed by the zombie gives it 3 points. */
    private static final String TWO_MINIONS = """
            config base_chance_multiplier 100
            give dalrivel:pact_stone
            give dalrivel:soul_crystal 4
            spawn zombie 3 64 0
            spawn skeleton 0 64 3
            hurt 3 18
            hurt 4 18
            hold dalrivel:pact_stone
            use 3
            use 4
            spawn ender_dragon 0 64 20
            hurt 5 1000 by 3
            """;

    @Test
    void commandsListSetModesAssignRecallAndDismiss() {
        String out = Play.run(TWO_MINIONS + """
                /dalrivel list
                /dalrivel mode guard
                /dalrivel list
                /dalrivel assign str 5
                /dalrivel info
                tp 30 64 30
                /dalrivel recall
                info 4
                /dalrivel dismiss
                /dalrivel list
                /dalrivel profiles
                /dalrivel panel
                screen
                """);
        // The zombie's dragon kill lifted it to Lv.4 with 3 points to spend, while the skeleton
        // stays at Lv.1 with none. The mode is listed before the attack style.
        assertTrue(out.contains("[chat] Minions nearby: 2\n[chat] - Zombie Lv.4 [Follow, Melee] points: 3\n[chat] - Skeleton Lv.1 [Follow, Ranged] points: 0"), out);
        // mode guard changes every minion of the player, both of them here, as the following list
        // shows.
        assertTrue(out.contains("[chat] 2 minions set to Guard.\n> /dalrivel list\n[chat] Minions nearby: 2\n[chat] - Zombie Lv.4 [Guard, Melee]"), out);
        // 5 asked, 3 pending: what was really spent is reported
        assertTrue(out.contains("[chat] Assigned 3 points to 力量 of Zombie."), out);
        // After the 3 points, STR reads 8. info gives the attributes, then mode, health, stamina,
        // loyalty and points, then abilities.
        assertTrue(out.contains("[chat] STR 8 | END 6 | INT 2 | AGI 2 | DEX 2\n[chat] Mode: Guard | Health 14/26 | Stamina 125/132 | Loyalty 55 | Points 0\n[chat] Abilities: undead, sunscreen"), out);
        // After tp to (30, 64, 30), recall places skeleton #4 exactly on that spot.
        assertTrue(out.contains("[chat] Recalled 2 minions.\n> info 4\n#4 minecraft:skeleton \"Skeleton\" in minecraft:overworld at (30.00, 64.00, 30.00)"), out);
        assertTrue(out.contains("[chat] Dismissed 2 minions.\n> /dalrivel list\n[chat] Minions nearby: 0"), out);
        assertTrue(out.contains("[chat] No datapack profiles loaded."), out);
        assertTrue(out.contains("screen MinionPanelScreen \"Minions\""), out);
    }

    @Test
    void commandErrors() {
        String out = Play.run("""
                /dalrivel info
                /dalrivel assign str 1
                """ + TWO_MINIONS + """
                /dalrivel mode nonsense
                /dalrivel list
                /dalrivel assign str 0
                /dalrivel assign foo 2
                /dalrivel assign dex 2
                /dalrivel assign dex 2
                /dalrivel assign dex 2
                /dalrivel bogus
                """);
        // Before anything is tamed, info and assign both answer with a message instead of failing.
        assertTrue(out.contains("> /dalrivel info\n[chat] No minion of yours found.\n> /dalrivel assign str 1\n[chat] No minion of yours found."), out);
        // An unknown mode sets nothing: the next list still shows Follow.
        assertTrue(out.contains("[chat] Unknown mode. Use follow, stay, guard, aggressive or passive.\n> /dalrivel list\n[chat] Minions nearby: 2\n[chat] - Zombie Lv.4 [Follow"), out);
        // Zero never reaches the command: Brigadier's integer argument rejects it while parsing,
        // and the second line marks where.
        assertTrue(out.contains("[chat] Integer must not be less than 1, found 0\n[chat] ...ssign str 0<--[HERE]"), out);
        assertTrue(out.contains("[chat] Unknown attribute. Use str, end, int, agi or dex."), out);
        // 3 pending: 2, then the 1 left (reported as really spent), then none
        assertTrue(out.contains("[chat] Assigned 2 points to 灵巧 of Zombie.\n> /dalrivel assign dex 2\n[chat] Assigned 1 points to 灵巧 of Zombie.\n"
                + "> /dalrivel assign dex 2\n[chat] That minion has no points to spend."), out);
        // An unknown subcommand is a parse error too, not a command message.
        assertTrue(out.contains("[chat] Incorrect argument for command\n[chat] dalrivel bogus<--[HERE]"), out);
    }

    @Test
    void commandsNeedLevelTwoAndAPlayer() throws Exception {
        // With --no-cheats, /dalrivel list is answered as unknown, as Brigadier does for a node
        // whose requirement fails, while the panel command still opens its screen.
        String out = Play.run("/dalrivel list\n/dalrivel panel\nscreen\n", "--no-cheats");
        assertTrue(out.contains("[chat] Unknown or incomplete command, see below for error\n[chat] dalrivel list<--[HERE]"), out);
        assertTrue(out.contains("screen MinionPanelScreen"), out); // the client's own command needs no level

        // The console (level 4, no player): player-only subcommands refuse, profiles answers.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Registering through the event adds the command to this empty dispatcher, with a null
        // build context.
        PactCommand.onRegisterCommands(new RegisterCommandsEvent(dispatcher, Commands.CommandSelection.DEDICATED, null));
        List<String> said = new ArrayList<>();
        // Every message this source receives is turned to plain text and appended to said, in
        // order.
        CommandSourceStack console = new CommandSourceStack(m -> said.add(m.getString()), new Vec3(0, 64, 0), null, 4,
                "Server", Component.m_237113_("Server"), null, null);
        for (String sub : List.of("list", "recall", "dismiss", "mode guard", "assign str 1", "info")) {
            // Each player-only subcommand returns 0 and sends one refusal, which gives the six
            // identical lines expected below.
            assertEquals(0, dispatcher.execute("dalrivel " + sub, console), sub);
        }
        // profiles needs no player, so it answers normally; its return value is not checked.
        dispatcher.execute("dalrivel profiles", console);
        assertEquals(List.of("Only a player can use this command.", "Only a player can use this command.",
                "Only a player can use this command.", "Only a player can use this command.",
                "Only a player can use this command.", "Only a player can use this command.",
                "No datapack profiles loaded."), said);
    }
}
