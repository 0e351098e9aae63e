// Stand-in of Cloth Config's IntegerSliderEntry (plain, for running the mod here): an int within [min, max].
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final int min;
    private final int max;

    public IntegerSliderEntry(Component name, int value, int min, int max) {
        super(name, value);
        this.min = min;
        this.max = max;
    }

    public IntegerSliderEntry setDefaultValue(int value) {
        defaultValue(() -> value);
        return this;
    }

    public IntegerSliderEntry setSaveConsumer(Consumer<Integer> consumer) {
        saveConsumer(consumer);
        return this;
    }

    @Override protected String toText(Integer value) { return String.valueOf(value); }

    @Override
    protected Integer parse(String text) {
        // Typed text outside [min, max] throws here; the Cloth Config entry is a slider, so it has
        // no text to parse.
        int v = Integer.parseInt(text.trim());
        if (v < min || v > max) throw new IllegalArgumentException("out of range");
        return v;
    }
}
