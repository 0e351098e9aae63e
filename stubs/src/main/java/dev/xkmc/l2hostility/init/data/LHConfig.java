// Stand-in of L2Hostility's LHConfig (plain, for running the mod here): the common config values the mod reads.
package dev.xkmc.l2hostility.init.data;

import java.util.Arrays;
import java.util.List;

public final class LHConfig {
    public static final Common COMMON = new Common();

    private LHConfig() {}

    /**
     * Start values come from system properties {@code l2hostility.allowTraitOnOwnable} (default true) and
     * {@code l2hostility.bannedTraits} (comma-separated trait ids); set() changes them while running.
     */
    public static class Common {
        public final Value<Boolean> allowTraitOnOwnable =
                new Value<>(Boolean.parseBoolean(System.getProperty("l2hostility.allowTraitOnOwnable", "true")));
        public final Value<List<String>> bannedTraits = new Value<>(
                Arrays.stream(System.getProperty("l2hostility.bannedTraits", "").split(","))
                        .map(String::trim).filter(s -> !s.isEmpty()).toList());
    }

    public static class Value<T> {
        private volatile T value;

        Value(T value) { this.value = value; }

        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }
}
