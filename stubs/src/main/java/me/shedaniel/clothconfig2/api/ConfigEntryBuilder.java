// Stand-in of Cloth Config's ConfigEntryBuilder (plain, for running the mod here). Here each start* gives the entry
// itself, whose setters return it, so what the setters return can be added to a category as it is.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.DoubleSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.StringListListEntry;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public static ConfigEntryBuilder create() { return new ConfigEntryBuilder(); }

    public IntegerSliderEntry startIntSlider(Component name, int value, int min, int max) {
        return new IntegerSliderEntry(name, value, min, max);
    }

    public DoubleSliderEntry startDoubleSlider(Component name, double value, double min, double max) {
        return new DoubleSliderEntry(name, value, min, max);
    }

    public BooleanListEntry startBooleanToggle(Component name, boolean value) { return new BooleanListEntry(name, value); }

    public StringListListEntry startStrList(Component name, List<String> value) { return new StringListListEntry(name, value); }
}
