/*
 * Checks that config edits from the built-in screen, the Cloth Config screen and direct file
 * changes are written to the world's server TOML, reapplied to a tamed minion and synced to the
 * client. Tests that pass a world directory read that world's TOML afterwards through toml to see
 * what was saved.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {

    /**
     * The server config is saved per world under serverconfig, so each test creates its own
     * temporary world.
     */
    static String toml(Path world) throws Exception {
        return Files.readString(world.resolve("serverconfig/dalrivel-server.toml"));
    }

    @Test
    void configScreenChangesAToggleAndASliderAndDoneWritesReappliesAndSyncs() throws Exception {
        Path world = Files.createTempDirectory("dalrivel-world");
        String out = Play.run(world, TameTest.TAME + """
                bind key.dalrivel.open_config f7
                key key.dalrivel.open_config
                esc
                /dalrivel config
                click Attributes
                click 330 45
                click Combat
                click Adopt summons: OFF
                click 300 95
                screen
                click Done
                tick
                info 3
                key k
                screen
                """);
        // The bound F7 key and the /dalrivel config command both open the built-in screen.
        assertTrue(out.contains("pressed key.keyboard.f7; screen now PactConfigScreen \"Pact Minions Config\""), out);
        assertTrue(out.contains("button [Adopt summons: ON]"), out);
        assertTrue(out.contains("slider [Pouch capacity: 16]"), out);
        assertTrue(out.contains("clicked button [Done] at 161,222; screen closed"), out);
        String file = toml(world);
        // The Attributes slider clicked at x 330 writes this exact double; the file stores it at
        // full precision.
        assertTrue(file.contains("str_damage = 50.43478260869565"), file);
        assertTrue(file.contains("adopt_summons = true"), file);
        // Pouch capacity 16 comes from the Combat slider clicked at x 300 before Done.
        assertTrue(file.contains("pouch_capacity = 16"), file);
        // STR 4 x 50.43 on the zombie's base 3
        assertTrue(out.contains("attack_damage = 204.739 (base 3, 1 modifier(s))"), out);
        // the panel reads the pouch capacity the server synced to the client
        assertTrue(out.contains("(holds 16)"), out);
    }

    @Test
    void editingTheFileReappliesMinionsAndResetPutsDefaultsBack() throws Exception {
        Path world = Files.createTempDirectory("dalrivel-world");
        String out = Play.run(world, TameTest.TAME + """
                config str_damage 2.0
                info 3
                config no_such_key 1
                /dalrivel config
                click Attributes
                click ↺
                screen
                click Damage per Strength: 0.5
                click Health per Endurance: 1
                key right
                screen
                click Reset All
                click Done
                tick
                info 3
                """);
        // The config command writes the file value and fires the reload, with the old value shown.
        assertTrue(out.contains("attributes.str_damage = 2.0 (was 0.5); reload fired"), out);
        // STR 4 at 2.0 each on base 3 gives 3 + 8 = 11.
        assertTrue(out.contains("attack_damage = 11 (base 3, 1 modifier(s))"), out);
        // An unknown key is reported and changes nothing.
        assertTrue(out.contains("! no loaded config has a key no_such_key"), out);
        // The ↺ button puts the Damage per Strength slider back at its default 0.5.
        assertTrue(out.contains("slider [Damage per Strength: 0.5]"), out);
        // the key moves the slider clicked last, not the one clicked before it
        assertTrue(out.contains("slider [Damage per Strength: 50] value=0.500"), out);
        assertTrue(out.contains("slider [Health per Endurance: 50.87] value=0.509"), out);
        // After Reset All and Done, 3 + 4 × 0.5 = 5.
        assertTrue(out.contains("attack_damage = 5 (base 3, 1 modifier(s))"), out);
        // Reset All also writes the default base_chance_multiplier 1.0 back to the file.
        assertTrue(toml(world).contains("base_chance_multiplier = 1.0"), toml(world));
    }

    @Test
    void theModsListOpensClothConfigsScreenWhenLoadedElseTheBuiltInOne() throws Exception {
        Path world = Files.createTempDirectory("dalrivel-world");
        String script = """
                modconfig dalrivel
                click Combat
                click No
                click Save & Quit
                modconfig nosuchmod
                """;
        // With cloth_config loaded, typing 0 into the clicked field holding 16 saves 160 for the
        // max minions setting.
        String cloth = Play.run(world, "modconfig dalrivel\nclick 16\ntype 0\nclick Save & Quit\n" + script, "--mods", "cloth_config");
        assertTrue(cloth.contains("screen now ClothConfigScreen \"Pact Minions Config\""), cloth);
        assertTrue(cloth.contains("clicked button [Save & Quit] at 292,224; screen closed"), cloth);
        // The Combat section's toggle is saved as true through Save & Quit.
        assertTrue(toml(world).contains("adopt_summons = true"), toml(world));
        assertTrue(toml(world).contains("max_minions_per_player = 160"), toml(world));
        assertTrue(cloth.contains("! nosuchmod has no config screen in the mods list"), cloth);

        // Without cloth_config, the same mods-list steps open the built-in screen.
        String plain = Play.run(script);
        assertTrue(plain.contains("screen now PactConfigScreen \"Pact Minions Config\""), plain);
        assertFalse(plain.contains("ClothConfigScreen"), plain);
    }
}
