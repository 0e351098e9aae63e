// Stand-in of Cloth Config's BooleanListEntry (plain, for running the mod here): a Yes/No toggle.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    public BooleanListEntry(Component name, boolean value) { super(name, value); }

    public BooleanListEntry setDefaultValue(boolean value) {
        defaultValue(() -> value);
        return this;
    }

    public BooleanListEntry setSaveConsumer(Consumer<Boolean> consumer) {
        saveConsumer(consumer);
        return this;
    }

    @Override protected String toText(Boolean value) { return String.valueOf(value); }

    /**
     * Never throws: any text other than true, in any case, gives false.
     */
    @Override protected Boolean parse(String text) { return Boolean.parseBoolean(text.trim()); }
}
