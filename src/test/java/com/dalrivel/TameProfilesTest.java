/*
 * Checks datapack taming profiles under dalrivel/profiles in a world's packs: a file for one
 * entity named by its path, a file listing several entities, and an invalid file that is skipped.
 * The first test writes four files before launch, checks the load log and the profiles list, then
 * tames against the overridden values. The second changes the pack between two parts of standard
 * input and checks that /reload loads the new file.
 */
package com.dalrivel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class TameProfilesTest {

    /**
     * Parent folders are created first, so any nested profile path works; an existing file is
     * overwritten.
     */
    static void write(Path file, String json) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    @Test
    void datapackProfilesOverrideTheHeuristicAndBadFilesAreSkipped() throws Exception {
        Path world = Files.createTempDirectory("dalrivel-world");
        // A file's path below profiles names its entity: minecraft/zombie.json covers
        // minecraft:zombie without an entity field.
        Path dir = world.resolve("datapacks/packa/data/packa/dalrivel/profiles");
        write(dir.resolve("minecraft/zombie.json"),
                "{\"tier\":\"ELITE\",\"attack_style\":\"RANGED\",\"hp_threshold\":0.2,\"base\":{\"str\":10},\"abilities\":[\"Flying\"]}");
        // One file may cover several entities through entities; tamable false makes the cow refuse
        // later.
        write(dir.resolve("animals.json"), "{\"entities\":[\"minecraft:cow\",\"minecraft:pig\"],\"tamable\":false}");
        write(dir.resolve("minecraft/skeleton.json"), "{\"hp_threshold\":0.9}");
        write(dir.resolve("bad.json"), "{\"entity\":\"minecraft:skeleton\",\"tier\":\"LEGENDARY\"}");
        String out = Play.run(world, """
                /dalrivel profiles
                config base_chance_multiplier 100
                give dalrivel:pact_stone
                give dalrivel:soul_crystal 4
                hold dalrivel:pact_stone
                spawn zombie 3 64 0
                hurt 3 12
                use 3
                spawn zombie 5 64 0
                hurt 4 16.5
                use 4
                /dalrivel info
                /dalrivel list
                spawn cow 0 64 3
                hurt 5 9
                use 5
                spawn skeleton 0 64 -3
                hurt 6 5
                use 6
                """);
        // 4 loaded = zombie + cow and pig + skeleton, and bad.json is the 1 skipped file.
        assertTrue(out.contains("已加载 4 条数据包谱系覆盖（跳过 1 个非法文件）"), out);
        // Ids are listed in sorted order, not in the order the files were written.
        assertTrue(out.contains("[chat] Datapack profiles loaded: 4\n[chat] - minecraft:cow\n[chat] - minecraft:pig\n[chat] - minecraft:skeleton\n[chat] - minecraft:zombie"), out);
        // Zombie #3, with 20 health hurt by 12, is at 8/20 = 40%. That is above the profile's 0.2
        // threshold, so it is refused.
        assertTrue(out.contains("[chat] It is still too strong (health at 40%). Weaken it first."), out);
        // Zombie #4, hurt by 16.5, keeps 3.5/20 = 17.5%, which is under 20%. It binds with the
        // profile's tier, base STR, ability and ranged style.
        assertTrue(out.contains("[chat] Zombie is now your minion (tier ELITE)!"), out);
        assertTrue(out.contains("[chat] STR 10 | END 5"), out);
        assertTrue(out.contains("[chat] Abilities: flying"), out);
        assertTrue(out.contains("[chat] - Zombie Lv.1 [Follow, Ranged]"), out);
        // The cow is weakened to 1 health, but its group profile marks it as not tamable.
        assertTrue(out.contains("[chat] Cow cannot be tamed."), out);
        // a threshold above the heuristic one lets the skeleton be bound at 75% health
        assertTrue(out.contains("[chat] Skeleton is now your minion"), out);
    }

    @Test
    void reloadPicksUpChangedProfiles() throws Exception {
        Path world = Files.createTempDirectory("dalrivel-world");
        Path dir = world.resolve("datapacks/p/data/p/dalrivel/profiles/minecraft");
        // the second part of the script is read only after the first has run: the pack changes in between
        Iterator<Supplier<InputStream>> parts = List.<Supplier<InputStream>>of(
                () -> bytes("/dalrivel profiles\n"),
                () -> {
                    // SequenceInputStream asks for this part only once the first stream is used
                    // up, so the skeleton file appears after /dalrivel profiles has been read.
                    try {
                        write(dir.resolve("skeleton.json"), "{\"tier\":\"BOSS\"}");
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    return bytes("/reload\n/dalrivel profiles\n");
                }).iterator();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        host.boot.Main.run(new String[] {System.getProperty("dalrivel.mod", "target/classes"), "--world", world.toString()},
                new SequenceInputStream(new Enumeration<InputStream>() {
                    // Suppliers are taken one at a time, so each part's stream is built only when
                    // requested.
                    public boolean hasMoreElements() { return parts.hasNext(); }
                    public InputStream nextElement() { return parts.next().get(); }
                }), new PrintStream(out, true, StandardCharsets.UTF_8));
        String text = out.toString(StandardCharsets.UTF_8);
        // No profile exists at the first listing; after /reload, the one skeleton file counts.
        assertTrue(text.contains("[chat] No datapack profiles loaded."), text);
        assertTrue(text.contains("[chat] Datapack profiles loaded: 1\n[chat] - minecraft:skeleton"), text);
    }

    private static InputStream bytes(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }
}
