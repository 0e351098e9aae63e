// Stand-in of Forge's ForgeConfigSpec (plain, for running the mod here).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

/**
 * A list of typed values at dotted paths. Before a config is loaded each value reads as its default; once
 * ConfigTracker gives it a file, values read from it (missing or invalid entries are corrected to defaults).
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = Collections.unmodifiableList(values);
        this.comments = comments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /**
     * A flat list in this stub, while Forge's getValues returns an UnmodifiableConfig tree of the
     * values keyed by path.
     */
    public List<ConfigValue<?>> getValues() { return values; }

    /** The spec of the value at that path (its range), or null. */
    @SuppressWarnings("unchecked")
    public <T> T getRaw(List<String> path) {
        for (ConfigValue<?> v : values) if (v.path.equals(path)) return (T) new ValueSpec(v.range);
        return null;
    }

    /**
     * Holds only the range, unlike Forge's ValueSpec, which also carries the comment, default,
     * value class and validation.
     */
    public static class ValueSpec {
        private final Range<?> range;
        ValueSpec(Range<?> range) { this.range = range; }
        public Range<?> getRange() { return range; }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final V min, max;
        Range(V min, V max) { this.min = min; this.max = max; }
        public V getMin() { return min; }
        public V getMax() { return max; }
    }

    public boolean isLoaded() { return childConfig != null; }

    public CommentedConfig getConfig() { return childConfig; }

    /**
     * Attach the loaded file data (null detaches). Missing or invalid entries get their defaults;
     * returns the number of entries corrected (the file is saved when any were).
     */
    public int setConfig(CommentedConfig config) {
        // Returns the number of corrected entries, where Forge's setConfig returns void.
        this.childConfig = config;
        if (config == null) return 0;
        int corrected = 0;
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            Object fixed = v.correct(raw);
            if (fixed != raw) {
                config.set(v.path, fixed);
                corrected++;
            }
        }
        comments.forEach(config::setComment);
        if (corrected > 0) save();
        return corrected;
    }

    public void save() {
        // With no config attached this does nothing, where Forge's save throws for a missing
        // config.
        if (childConfig instanceof FileConfig fc) fc.save();
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = this.comment == null ? comment : this.comment + "\n" + comment;
            return this;
        }

        public Builder comment(String... comment) { return comment(String.join("\n", comment)); }

        public Builder push(String path) {
            for (String p : path.split("\\.")) currentPath.add(p);
            takeComment(List.copyOf(currentPath), null);
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size())
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            for (String s : name.split("\\.")) p.add(s);
            return List.copyOf(p);
        }

        private void takeComment(List<String> path, String extra) {
            String c = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            if (c != null) comments.put(path, c);
            comment = null;
        }

        private <V extends ConfigValue<?>> V add(V value, String extra) {
            takeComment(value.path, extra);
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> cls = defaultValue.getClass();
            return add(new ConfigValue<>(path(path), defaultValue, o -> o != null && cls.isAssignableFrom(o.getClass()), o -> defaultValue), null);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue), null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue v = new IntValue(path(path), defaultValue, min, max);
            v.range = new Range<>(min, max);
            return add(v, "Range: " + min + " ~ " + max);
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            LongValue v = new LongValue(path(path), defaultValue, min, max);
            v.range = new Range<>(min, max);
            return add(v, "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue v = new DoubleValue(path(path), defaultValue, min, max);
            v.range = new Range<>(min, max);
            return add(v, "Range: " + min + " ~ " + max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, elementValidator, true);
        }

        private <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator, boolean allowEmpty) {
            Predicate<Object> valid = o -> o instanceof List<?> l && (allowEmpty || !l.isEmpty()) && l.stream().allMatch(elementValidator);
            // An invalid list keeps its valid elements (or falls back to the default when that leaves it empty and empty is not allowed).
            Function<Object, Object> fix = o -> {
                if (!(o instanceof List<?> l)) return defaultValue;
                List<Object> kept = new ArrayList<>();
                for (Object e : l) if (elementValidator.test(e)) kept.add(e);
                return kept.isEmpty() && !allowEmpty ? defaultValue : kept;
            };
            return add(new ConfigValue<>(path(path), defaultValue, valid, fix), null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(comments));
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, Object> fixer;
        ForgeConfigSpec spec;
        Range<?> range;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, Function<Object, Object> fixer) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.fixer = fixer;
        }

        /** The same object when valid, else the corrected value. */
        Object correct(Object raw) { return validator.test(raw) ? raw : fixer.apply(raw); }

        public List<String> getPath() { return new ArrayList<>(path); }

        public T getDefault() { return defaultValue; }

        /** The loaded value, or the default while no config is loaded. */
        public T get() {
            if (spec == null || spec.childConfig == null) return defaultValue;
            Object raw = spec.childConfig.get(path);
            return raw == null ? defaultValue : convert(raw);
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) { return (T) raw; }

        public void set(T value) {
            if (spec == null || spec.childConfig == null)
                throw new IllegalStateException("Cannot set config value without assigned Config object present");
            spec.childConfig.set(path, value);
        }

        public void save() {
            if (spec == null || spec.childConfig == null)
                throw new IllegalStateException("Cannot save config value without assigned Config object present");
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean, o -> defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer n && n >= min && n <= max,
                    o -> o instanceof Number n ? Integer.valueOf((int) Math.max(min, Math.min(max, n.longValue()))) : defaultValue);
        }

        @Override
        protected Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max) {
            super(path, defaultValue, o -> o instanceof Number n && !(o instanceof Double || o instanceof Float) && n.longValue() >= min && n.longValue() <= max,
                    o -> o instanceof Number n ? Long.valueOf(Math.max(min, Math.min(max, n.longValue()))) : defaultValue);
        }

        @Override
        protected Long convert(Object raw) { return ((Number) raw).longValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Double n && n >= min && n <= max,
                    o -> o instanceof Number n ? Double.valueOf(Math.max(min, Math.min(max, n.doubleValue()))) : defaultValue);
        }

        @Override
        protected Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
