// Stand-in of the Forge launcher (plain, for running the mod here): loads the mod with its mixins, then the game.
package host.boot;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Usage: {@code host.boot.Main <mod jar or classes dir> [--mods a,b] [--world dir] [--no-cheats]}.
 * The console is read from standard input.
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        try {
            run(args, System.in, System.out);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
        }
    }

    /** Runs the whole game in this JVM, reading console lines from {@code in} and printing to {@code out}. */
    public static void run(String[] args, InputStream in, PrintStream out) throws Exception {
        Path mod = null;
        Path world = Path.of("target", "world");
        Set<String> mods = new LinkedHashSet<>();
        boolean cheats = true;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--mods" -> {
                    for (String m : args[++i].split(",")) if (!m.isBlank()) mods.add(m.trim());
                }
                case "--world" -> world = Path.of(args[++i]);
                case "--no-cheats" -> cheats = false;
                default -> mod = Path.of(args[i]);
            }
        }
        if (mod == null || !Files.exists(mod)) {
            throw new IllegalArgumentException("usage: host.boot.Main <mod jar or classes dir> [--mods a,b] "
                    + "[--world dir] [--no-cheats]; mod location not found: " + mod);
        }
        URL stubs = Main.class.getProtectionDomain().getCodeSource().getLocation();
        GameLoader loader = new GameLoader(new URL[]{stubs, mod.toUri().toURL()}, Main.class.getClassLoader());

        PrintStream oldOut = System.out;
        Thread thread = Thread.currentThread();
        ClassLoader oldContext = thread.getContextClassLoader();
        System.setOut(out);
        thread.setContextClassLoader(loader);
        try {
            MixinHost.start(loader, mixinConfigs(mod));
            Class<?> game = Class.forName("host.Game", true, loader);
            game.getMethod("run", Path.class, Set.class, Path.class, boolean.class, InputStream.class,
                    PrintStream.class).invoke(null, mod, mods, world, cheats, in, out);
        } finally {
            out.flush();
            System.setOut(oldOut);
            thread.setContextClassLoader(oldContext);
        }
    }

    /** The mixin configs the mod's MANIFEST names under {@code MixinConfigs}. */
    static List<String> mixinConfigs(Path mod) throws Exception {
        Manifest manifest = null;
        if (Files.isDirectory(mod)) {
            Path file = mod.resolve("META-INF/MANIFEST.MF");
            if (Files.exists(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    manifest = new Manifest(in);
                }
            }
        } else {
            try (JarFile jar = new JarFile(mod.toFile())) {
                manifest = jar.getManifest();
            }
        }
        List<String> configs = new ArrayList<>();
        String value = manifest == null ? null : manifest.getMainAttributes().getValue("MixinConfigs");
        if (value != null) for (String c : value.split(",")) if (!c.isBlank()) configs.add(c.trim());
        return configs;
    }
}
