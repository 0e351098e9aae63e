/*
 * Starts a session in a new temporary world directory. It checks the load log for the mixin
 * self-check, the mod's items, menu, seven-packet network channel, creative tab entry and both
 * capabilities. It also checks that the server config file, holding pouch_capacity = 6, is written
 * inside that world.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void launcherLoadsTheModWithItsMixinsRegistriesCapabilitiesConfigAndChannel() throws Exception {
        Path world = Files.createTempDirectory("dalrivel-world");
        // The cow's info and the bare info each print a capability list, and the test expects both
        // lists.
        String out = Play.run(world, "spawn cow 2 64 2\ninfo 3\ninfo\n");
        assertTrue(out.contains("Mixin 自检通过"), out);
        assertTrue(out.contains("dalrivel:command_staff, dalrivel:minion_inspector, dalrivel:pact_stone, dalrivel:soul_crystal"), out);
        assertTrue(out.contains("Menus of dalrivel: dalrivel:minion_equipment"), out);
        assertTrue(out.contains("Network channel dalrivel:main with 7 packets"), out);
        assertTrue(out.contains("tools_and_utilities: dalrivel:pact_stone"), out);
        assertTrue(out.contains("capabilities: [dalrivel:minion]"), out);
        assertTrue(out.contains("capabilities: [dalrivel:minion_pouch]"), out);
        // The world directory is passed to Play.run explicitly, so the config file can be read
        // from it afterwards.
        assertTrue(Files.readString(world.resolve("serverconfig/dalrivel-server.toml")).contains("pouch_capacity = 6"));
    }
}
