// Stand-in of a Cloth Config double slider entry (plain, for running the mod here): a double within [min, max].
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class DoubleSliderEntry extends AbstractConfigListEntry<Double> {
    private final double min;
    private final double max;

    public DoubleSliderEntry(Component name, double value, double min, double max) {
        super(name, value);
        this.min = min;
        this.max = max;
    }

    public DoubleSliderEntry setDefaultValue(double value) {
        defaultValue(() -> value);
        return this;
    }

    public DoubleSliderEntry setSaveConsumer(Consumer<Double> consumer) {
        saveConsumer(consumer);
        return this;
    }

    @Override protected String toText(Double value) { return String.valueOf(value); }

    @Override
    protected Double parse(String text) {
        double v = Double.parseDouble(text.trim());
        // Out-of-range or NaN text marks an error here, whereas a Cloth Config slider is dragged
        // and cannot leave its range.
        if (!(v >= min && v <= max)) throw new IllegalArgumentException("out of range");
        return v;
    }
}
