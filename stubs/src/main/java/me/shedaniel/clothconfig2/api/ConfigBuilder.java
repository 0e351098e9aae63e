// Stand-in of Cloth Config's ConfigBuilder (plain, for running the mod here): collects categories, builds the screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class ConfigBuilder {
    @Nullable private Screen parent;
    private Component title = Component.m_237115_("text.cloth-config.config");
    private Runnable savingRunnable = () -> { };
    private final List<ConfigCategory> categories = new ArrayList<>();

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(@Nullable Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    /** The category with this title (same text: same category), made on first ask. */
    public ConfigCategory getOrCreateCategory(Component name) {
        for (ConfigCategory c : categories) if (c.getCategoryKey().getString().equals(name.getString())) return c;
        ConfigCategory c = new ConfigCategory(name);
        categories.add(c);
        return c;
    }

    /**
     * With no categories this builds a screen with no tabs, whereas Cloth Config's build throws.
     */
    public Screen build() { return new ClothConfigScreen(parent, title, List.copyOf(categories), savingRunnable); }
}
