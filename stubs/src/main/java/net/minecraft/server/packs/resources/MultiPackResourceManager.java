// Stand-in of Minecraft's MultiPackResourceManager (plain, for running the mod here): the class path's data/ folders, then the world's datapacks/<pack>/data.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;

/**
 * Packs are found by listing folders here: after the class path, each datapacks/<pack> folder that
 * holds a data folder is read in name order, and zipped packs are passed over, whereas the game
 * reads only the world's enabled packs, zipped or not, in their configured order.
 */
public class MultiPackResourceManager implements ResourceManager {
    @Nullable
    private final Path worldDir;

    public MultiPackResourceManager(@Nullable Path worldDir) { this.worldDir = worldDir; }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        try {
            Set<String> seen = new LinkedHashSet<>();
            Enumeration<URL> roots = MultiPackResourceManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!seen.add(root.toString())) continue;
                if (root.getProtocol().equals("jar")) scanJar(root, path, filter, out);
                else if (root.getProtocol().equals("file")) scanDir("mod", Path.of(root.toURI()), path, filter, out);
            }
            Path packs = worldDir == null ? null : worldDir.resolve("datapacks");
            if (packs != null && Files.isDirectory(packs)) {
                try (Stream<Path> s = Files.list(packs)) {
                    for (Path pack : s.sorted().toList()) {
                        Path data = pack.resolve("data");
                        if (Files.isDirectory(data)) scanDir("file/" + pack.getFileName(), data, path, filter, out);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void scanDir(String packId, Path data, String path, Predicate<ResourceLocation> filter,
                                Map<ResourceLocation, Resource> out) throws IOException {
        try (Stream<Path> s = Files.walk(data)) {
            for (Path file : s.filter(Files::isRegularFile).sorted().toList()) {
                String rel = data.relativize(file).toString().replace('\\', '/');
                add(packId, rel, file.toUri().toURL(), path, filter, out);
            }
        }
    }

    private static void scanJar(URL root, String path, Predicate<ResourceLocation> filter,
                                Map<ResourceLocation, Resource> out) throws IOException {
        JarURLConnection conn = (JarURLConnection) root.openConnection();
        conn.setUseCaches(false);
        try (JarFile jar = conn.getJarFile()) {
            List<JarEntry> entries = jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith("data/")).toList();
            for (JarEntry e : entries) {
                URL url = new URL("jar:" + conn.getJarFileURL() + "!/" + e.getName());
                add(jar.getName(), e.getName().substring("data/".length()), url, path, filter, out);
            }
        }
    }

    /** rel is "<ns>/<rest>" below a data/ folder. */
    private static void add(String packId, String rel, URL url, String path, Predicate<ResourceLocation> filter,
                            Map<ResourceLocation, Resource> out) {
        int slash = rel.indexOf('/');
        if (slash <= 0) return;
        String rest = rel.substring(slash + 1);
        if (!rest.startsWith(path + "/")) return;
        ResourceLocation id;
        try {
            id = new ResourceLocation(rel.substring(0, slash), rest);
        } catch (ResourceLocationException e) {
            return;
        }
        if (filter.test(id)) out.put(id, new Resource(packId, url));
    }
}
