package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void launcherLoadsTheModWithItsMixinsRegistriesAndChannel() {
        String out = Play.run("");
        assertTrue(out.contains("Mixin 自检通过"), out);
        assertTrue(out.contains("dalrivel:command_staff, dalrivel:minion_inspector, dalrivel:pact_stone, dalrivel:soul_crystal"), out);
        assertTrue(out.contains("Menus of dalrivel: dalrivel:minion_equipment"), out);
        assertTrue(out.contains("Network channel dalrivel:main with 7 packets"), out);
        assertTrue(out.contains("tools_and_utilities: dalrivel:pact_stone"), out);
        assertTrue(out.contains("dalrivel-server.toml"), out);
    }
}
