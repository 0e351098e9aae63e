// Stand-in of Minecraft's Language (plain, for running the mod here): en_us only, read from every
// assets/<ns>/lang/en_us.json on the class path (directories and jars).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Unlike the game, whose default language reads only the minecraft namespace's en_us.json and
 * whose client picks the selected language from resource packs, this reads every namespace's
 * en_us.json on the class path into one map, where a key from a later file replaces an earlier
 * one.
 */
public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[a-z0-9_.-]+/lang/en_us\\.json");
    private static volatile Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = table; }

    public static Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    /** Drops the table so the next lookup reads the lang files again. */
    public static void reload() { instance = null; }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
    public boolean has(String key) { return table.containsKey(key); }

    private static Language load() {
        Map<String, String> table = new HashMap<>();
        Set<String> roots = new LinkedHashSet<>();
        for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!p.isEmpty()) roots.add(p);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        try {
            // Each class path root that holds assets/ (directory or jar).
            for (Enumeration<URL> e = cl.getResources("assets"); e.hasMoreElements(); ) {
                URL u = e.nextElement();
                if ("file".equals(u.getProtocol())) roots.add(new File(u.toURI()).getParent());
                else if ("jar".equals(u.getProtocol())) roots.add(((JarURLConnection) u.openConnection()).getJarFileURL().getPath());
            }
        } catch (Exception ignored) {
            // fall back to the class path entries
        }
        for (String root : roots) readRoot(new File(root), table);
        return new Language(table);
    }

    private static void readRoot(File root, Map<String, String> table) {
        try {
            if (root.isDirectory()) {
                File assets = new File(root, "assets");
                File[] namespaces = assets.listFiles(File::isDirectory);
                if (namespaces == null) return;
                for (File ns : namespaces) {
                    Path f = ns.toPath().resolve("lang/en_us.json");
                    if (Files.isRegularFile(f)) try (InputStream in = Files.newInputStream(f)) { readJson(in, table); }
                }
            } else if (root.isFile() && root.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry je = e.nextElement();
                        if (LANG_FILE.matcher(je.getName()).matches())
                            try (InputStream in = jar.getInputStream(je)) { readJson(in, table); }
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // an unreadable root holds no translations
        }
    }

    private static void readJson(InputStream in, Map<String, String> table) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            // Values are stored as written, whereas the game's loader also rewrites format codes
            // such as %d into %s.
            for (Map.Entry<String, JsonElement> e : o.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
