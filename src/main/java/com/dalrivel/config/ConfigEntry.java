package com.dalrivel.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * One editable value of {@link PactConfig#SPEC}, as the config screens show it.
 *
 * <p>Edits are kept here until {@link ConfigApplier#applyIfDirty()} writes them to the spec;
 * until then {@link #current()} returns the edited value.</p>
 */
public final class ConfigEntry {

    public enum Kind { INT, DOUBLE, BOOLEAN, STRING_LIST }

    private final Kind kind;
    private final String key;
    /** ClothConfigBridge reads this field by name for the spec default. */
    private final ForgeConfigSpec.ConfigValue<?> value;
    private final double min;
    private final double max;
    /** The edited value not yet written to the spec, or null when there is none. */
    private Object pending;

    ConfigEntry(ForgeConfigSpec.ConfigValue<?> value) {
        // The leaf of the path, e.g. ["growth", "max_level"] gives "max_level".
        List<String> path = value.getPath();
        this.key = path.get(path.size() - 1);
        this.value = value;
        // min and max come from the spec's defineInRange; values without a range keep 0.
        ForgeConfigSpec.ValueSpec spec = PactConfig.SPEC.getRaw(path);
        ForgeConfigSpec.Range<?> range = spec.getRange();
        this.min = range == null ? 0 : ((Number) range.getMin()).doubleValue();
        this.max = range == null ? 0 : ((Number) range.getMax()).doubleValue();
        if (value instanceof ForgeConfigSpec.IntValue) kind = Kind.INT;
        else if (value instanceof ForgeConfigSpec.DoubleValue) kind = Kind.DOUBLE;
        else if (value instanceof ForgeConfigSpec.BooleanValue) kind = Kind.BOOLEAN;
        else kind = Kind.STRING_LIST;
    }

    public Kind kind() { return kind; }

    /** The leaf name in the config file, e.g. "max_level". */
    public String key() { return key; }

    public String translationKey() { return "dalrivel.config." + key; }

    public String commentKey() { return "dalrivel.config." + key + ".tooltip"; }

    public double min() { return min; }

    public double max() { return max; }

    /** The edited value if there is one, else the spec's value. */
    public Object current() {
        return pending != null ? pending : value.get();
    }

    /**
     * Converts what the widgets pass to the spec's type: numbers are rounded for INT and clamped
     * to min..max, list elements become strings. A value of the wrong type is ignored.
     */
    public void set(Object v) {
        switch (kind) {
            case INT -> {
                if (v instanceof Number n) pending = (int) Math.max(min, Math.min(max, Math.round(n.doubleValue())));
            }
            case DOUBLE -> {
                if (v instanceof Number n) pending = Math.max(min, Math.min(max, n.doubleValue()));
            }
            case BOOLEAN -> {
                if (v instanceof Boolean b) pending = b;
            }
            case STRING_LIST -> {
                if (v instanceof List<?> list) {
                    List<String> out = new ArrayList<>();
                    for (Object o : list) out.add(String.valueOf(o));
                    pending = out;
                }
            }
        }
    }

    public void resetToDefault() {
        pending = value.getDefault();
    }

    /** Writes the edited value, if any, to the spec. */
    @SuppressWarnings("unchecked")
    void writePending() {
        if (pending == null) return;
        ((ForgeConfigSpec.ConfigValue<Object>) value).set(pending);
        pending = null;
    }

    /** The spec's value, ignoring any edit. */
    Object saved() {
        return value.get();
    }
}
