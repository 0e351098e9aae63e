// Stand-in of Cloth Config's AbstractConfigListEntry (plain, for running the mod here): one edited value with its
// default, tooltip and save consumer; edited as text (a toggle for booleans) on the screen.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private T value;
    private String text;
    private boolean error;
    @Nullable private Supplier<T> defaultValue;
    @Nullable private Consumer<T> saveConsumer;
    @Nullable private Component tooltip;

    protected AbstractConfigListEntry(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
        this.text = toText(value);
    }

    public AbstractConfigListEntry<T> setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    protected void defaultValue(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

    protected void saveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; }

    public Component getFieldName() { return fieldName; }

    @Nullable public Component getTooltip() { return tooltip; }

    public T getValue() { return value; }

    public String getText() { return text; }

    public boolean hasError() { return error; }

    /** Typed text: kept as typed; the value changes only when it parses. */
    public void setText(String text) {
        this.text = text;
        try {
            value = parse(text);
            error = false;
        } catch (RuntimeException e) {
            error = true;
        }
    }

    public void setValue(T value) {
        this.value = value;
        this.text = toText(value);
        this.error = false;
    }

    public boolean hasDefault() { return defaultValue != null; }

    public void resetToDefault() {
        if (defaultValue != null) setValue(defaultValue.get());
    }

    /** Hands the value to the save consumer (the screen's save does this for every entry). */
    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }

    protected abstract String toText(T value);

    /** Parses typed text; throws on text that is not a valid value. */
    protected abstract T parse(String text);
}
