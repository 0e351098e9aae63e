// Stand-in of Forge's transforming class loader (plain, for running the mod here).
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** Loads the game, the stand-ins and the mod itself (child-first), running every class through Mixin. */
public final class GameLoader extends ClassLoader {
    // Libraries and the launcher stay with the parent, so both sides share them.
    private static final String[] PARENT = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.", "com.google.", "org.slf4j.", "org.jetbrains.", "com.electronwill.", "net.jodah.",
            "org.lwjgl.", "host.boot."};

    private final URL[] urls;
    private final URLClassLoader files; // resources of our own locations only

    public GameLoader(URL[] urls, ClassLoader parent) {
        super("game", parent);
        this.urls = urls;
        this.files = new URLClassLoader(urls, null);
    }

    public URL[] getURLs() {
        return urls.clone();
    }

    /** The class file as stored, before any transformation, or null when not ours. */
    public byte[] rawBytes(String name) throws IOException {
        URL url = files.findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    private static boolean parentFirst(String name) {
        for (String p : PARENT) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && !parentFirst(name)) {
                String path = name.replace('.', '/') + ".class";
                URL url = files.findResource(path);
                if (url != null) c = define(name, url);
            }
            if (c == null) return super.loadClass(name, resolve);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bytes = MixinHost.transform(name, bytes);
        definePackageFor(name);
        CodeSource source = new CodeSource(locationOf(url), (Certificate[]) null);
        return defineClass(name, bytes, 0, bytes.length, new ProtectionDomain(source, null, this, null));
    }

    private void definePackageFor(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return;
        String pkg = name.substring(0, dot);
        if (getDefinedPackage(pkg) == null) definePackage(pkg, null, null, null, null, null, null, null);
    }

    private URL locationOf(URL classUrl) {
        String s = classUrl.toString();
        for (URL u : urls) {
            String base = u.toString();
            if (s.startsWith(base) || s.startsWith("jar:" + base)) return u;
        }
        return classUrl;
    }

    @Override
    public URL getResource(String name) {
        // Own locations are searched before the parent here, the reverse of ClassLoader's default,
        // which asks the parent first.
        URL url = files.findResource(name);
        return url != null ? url : super.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        // URLs from own locations come first, then the parent's that are not already listed;
        // ClassLoader's default lists the parent's first and keeps duplicates.
        List<URL> all = new ArrayList<>(Collections.list(files.findResources(name)));
        for (URL u : Collections.list(getParent().getResources(name))) if (!all.contains(u)) all.add(u);
        return Collections.enumeration(all);
    }
}
