/*
 * Runs a console script against the mod by calling host.boot.Main.run with the mod location, a
 * world folder and any extra options. The script is fed in as UTF-8 standard input, and everything
 * printed is returned as one string.
 */
package com.dalrivel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Plays a console script through the stand-in launcher, on the built mod, in a fresh world. */
final class Play {

    static String run(String script, String... options) {
        try {
            return run(Files.createTempDirectory("dalrivel-world"), script, options);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String run(Path world, String script, String... options) throws Exception {
        // The mod location comes from the dalrivel.mod system property, else target/classes;
        // options such as --mods goety go after --world.
        List<String> args = new ArrayList<>(List.of(System.getProperty("dalrivel.mod", "target/classes"), "--world", world.toString()));
        args.addAll(List.of(options));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        host.boot.Main.run(args.toArray(String[]::new),
                new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    private Play() {}
}
