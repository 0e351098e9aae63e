// Stand-in of Cloth Config's StringListListEntry (plain, for running the mod here): a list of strings, edited as
// comma-separated text.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class StringListListEntry extends AbstractConfigListEntry<List<String>> {
    public StringListListEntry(Component name, List<String> value) { super(name, List.copyOf(value)); }

    public StringListListEntry setDefaultValue(Supplier<List<String>> value) {
        defaultValue(value);
        return this;
    }

    public StringListListEntry setSaveConsumer(Consumer<List<String>> consumer) {
        saveConsumer(consumer);
        return this;
    }

    @Override protected String toText(List<String> value) { return String.join(", ", value); }

    @Override
    protected List<String> parse(String text) {
        // Splitting on commas and dropping blanks means an item containing a comma, or an empty
        // item, cannot be kept here, unlike Cloth Config's separate list cells.
        return Arrays.stream(text.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }
}
