/*
 * Builds a config editor with a column of category buttons, Done and Reset All buttons, and a
 * ScrollableList of controls for the selected category. Picking a category stores its index and
 * rebuilds the list, while option labels are drawn on each render at the same row pitch, shifted
 * by the list's scroll offset. Edits only call ConfigApplier.markDirty, and applyIfDirty runs when
 * the screen closes, before control returns to the parent screen.
 */
package com.dalrivel.client.config;

import com.dalrivel.config.ConfigApplier;
import com.dalrivel.config.ConfigEntries;
import com.dalrivel.config.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Pact Minions config screen: a category sidebar and a scrollable option
 * list with full-word (translated) labels rendered next to the controls.
 *
 * <p>Editing a value only marks the config dirty; the runtime values are
 * applied when the screen closes ({@link #m_7379_()}).
 */
@OnlyIn(Dist.CLIENT)
public class PactConfigScreen extends Screen {

    private static final int SIDEBAR_WIDTH = 110;
    private static final int ROW_HEIGHT = 24;
    private static final int CONTENT_TOP = 40;
    private static final int CONTENT_BOTTOM_MARGIN = 36;

    private final Screen parent;
    private final List<ConfigEntries.Category> categories = ConfigEntries.categories();
    private final List<Refreshable> refreshables = new ArrayList<>();
    private final List<Button> categoryButtons = new ArrayList<>();

    /**
     * Starts at 0, so the first category is shown first; an empty category list would make
     * categories.get fail.
     */
    private int selectedCategory;
    private ScrollableList list;

    public PactConfigScreen(Screen parent) {
        super(Component.m_237115_("dalrivel.config.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Both lists are cleared before rebuilding so a repeated call does not keep buttons or
        // callbacks from an earlier pass.
        refreshables.clear();
        categoryButtons.clear();
        m_169413_();

        // Category sidebar.
        int y = CONTENT_TOP;
        for (int i = 0; i < categories.size(); i++) {
            ConfigEntries.Category category = categories.get(i);
            // Copied into a final local so each button's lambda captures its own index, not the
            // loop variable.
            final int index = i;
            Button tab = Button.m_253074_(Component.m_237115_(category.titleKey()), b -> {
                selectedCategory = index;
                rebuildContent();
            }).m_252987_(8, y, SIDEBAR_WIDTH, 20).m_253136_();
            tab.m_257544_(Tooltip.m_257550_(Component.m_237115_(category.titleKey() + ".tooltip")));
            categoryButtons.add(tab);
            m_142416_(tab);
            // Tabs are 20 high at a 22 step, leaving a 2-pixel gap; the third tab starts at 40 +
            // 44 = 84.
            y += 22;
        }

        // The two bottom buttons sit 4 pixels apart around the centre: Done spans centre-102 to
        // centre-2, Reset All centre+2 to centre+102.
        int bottom = this.f_96544_ - 28;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 102, bottom, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("dalrivel.config.reset_all"), b -> resetAll())
                .m_252987_(this.f_96543_ / 2 + 2, bottom, 100, 20).m_253136_());

        rebuildContent();
    }

    /** Rebuilds the scrollable option list for the selected category. */
    private void rebuildContent() {
        // The previous list is removed so only one list widget stays registered after a category
        // switch.
        if (list != null) {
            m_169411_(list);
        }
        refreshables.clear();

        int left = SIDEBAR_WIDTH + 16;
        int right = this.f_96543_ - 8;
        int top = CONTENT_TOP;
        int bottom = this.f_96544_ - CONTENT_BOTTOM_MARGIN;
        int listWidth = right - left;
        int labelWidth = 130;
        int controlLeft = labelWidth + 6;
        // Subtracts 12 for the 6-pixel padding on each side (matching ScrollableList.finish), the
        // label column, a 4-pixel gap and 18 pixels for the reset button. With width 427,
        // listWidth is 293 and controlWidth is 293-12-136-4-18 = 123.
        int controlWidth = listWidth - 12 - controlLeft - 18 - 4;

        list = new ScrollableList(left, top, listWidth, bottom - top);

        int row = 0;
        for (ConfigEntry entry : categories.get(selectedCategory).entries()) {
            // Row tops are relative to the list's top, and renderLabels uses the same ROW_HEIGHT
            // so labels line up with their controls.
            int rowTop = row * ROW_HEIGHT;
            switch (entry.kind()) {
                case INT, DOUBLE -> {
                    // The 60-pixel floor keeps sliders usable on narrow screens, even if the row
                    // then overflows.
                    ConfigWidgets.ValueSlider slider = new ConfigWidgets.ValueSlider(entry, Math.max(60, controlWidth),
                            b -> ConfigApplier.markDirty());
                    slider.m_257544_(Tooltip.m_257550_(Component.m_237115_(entry.commentKey())));
                    list.addLeft(slider, controlLeft, rowTop + 1);
                    Button reset = ConfigWidgets.resetButton(() -> entry, slider::refreshFromConfig);
                    list.addLeft(reset, controlLeft + Math.max(60, controlWidth) + 4, rowTop + 2);
                    // Kept so resetAll can pull fresh values into this control after the entries
                    // change.
                    refreshables.add(new Refreshable(entry, () -> slider.refreshFromConfig()));
                }
                case BOOLEAN -> {
                    ConfigWidgets.ToggleButton toggle = new ConfigWidgets.ToggleButton(entry,
                            Math.max(60, controlWidth), b -> ConfigApplier.markDirty());
                    toggle.m_257544_(Tooltip.m_257550_(Component.m_237115_(entry.commentKey())));
                    list.addLeft(toggle, controlLeft, rowTop + 1);
                    Button reset = ConfigWidgets.resetButton(() -> entry, toggle::refreshFromConfig);
                    list.addLeft(reset, controlLeft + Math.max(60, controlWidth) + 4, rowTop + 2);
                    refreshables.add(new Refreshable(entry, () -> toggle.refreshFromConfig()));
                }
                // List editors take the whole row width and get no reset button.
                case STRING_LIST -> {
                    ConfigWidgets.ListEditor editor = new ConfigWidgets.ListEditor(entry, listWidth - 12,
                            b -> ConfigApplier.markDirty());
                    list.addFullWidth(editor, 0, rowTop + 1);
                    refreshables.add(new Refreshable(entry, () -> editor.refreshFromConfig()));
                }
            }
            row++;
        }
        // Must run after every child is added, since it places them and computes the scrollable
        // height with a 6-pixel gap below the lowest child.
        list.finish(6);
        m_142416_(list);

        for (int i = 0; i < categoryButtons.size(); i++) {
            // The selected tab is made inactive, which marks it as current and stops it being
            // chosen again.
            categoryButtons.get(i).f_93623_ = i != selectedCategory;
        }
    }

    /** Resets every config entry to its default and refreshes the visible controls. */
    private void resetAll() {
        // Resets entries in every category, but only the current category's controls are
        // refreshed; other categories read the new values when they are rebuilt.
        for (ConfigEntry entry : ConfigEntries.all()) {
            entry.resetToDefault();
        }
        ConfigApplier.markDirty();
        for (Refreshable ref : refreshables) {
            ref.refresh().run();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics); // dimmed background

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 16, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_,
                Component.m_237115_("dalrivel.config.file_hint"),
                this.f_96543_ / 2, 26, 0x808080);

        // Panel behind the option list.
        int left = SIDEBAR_WIDTH + 16;
        int top = CONTENT_TOP - 4;
        int right = this.f_96543_ - 8;
        int bottom = this.f_96544_ - CONTENT_BOTTOM_MARGIN + 2;
        graphics.m_280509_(left - 4, top, right, bottom, 0x66000000);
        graphics.m_280637_(left - 4, top, (right - left) + 4, bottom - top, 0x40FFFFFF);

        renderLabels(graphics, left, mouseX, mouseY);

        // Drawn last so widgets and their tooltips sit above the panel and labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick); // widgets + tooltips
    }

    /** Draws the translated option names beside the (scrolled) controls. */
    private void renderLabels(GuiGraphics graphics, int listLeft, int mouseX, int mouseY) {
        List<ConfigEntry> entries = categories.get(selectedCategory).entries();
        int labelX = listLeft + 6;
        for (int i = 0; i < entries.size(); i++) {
            ConfigEntry entry = entries.get(i);
            int rowTop = CONTENT_TOP + i * ROW_HEIGHT;
            // With a scroll of 30, row 0 gets y = 10, and since 10 + 10 < 40 its label is skipped
            // as it lies above the content band.
            int scrollOffset = list.scrollOffset();
            int y = rowTop - scrollOffset;
            if (y + 10 < CONTENT_TOP || y > this.f_96544_ - CONTENT_BOTTOM_MARGIN) {
                continue;
            }
            // List editor labels sit one pixel higher than those of sliders and toggles.
            if (entry.kind() == ConfigEntry.Kind.STRING_LIST) {
                graphics.m_280614_(this.f_96547_, Component.m_237115_(entry.translationKey()),
                        labelX, y + 5, 0xFFFFFF, false);
            } else {
                graphics.m_280614_(this.f_96547_, Component.m_237115_(entry.translationKey()),
                        labelX, y + 6, 0xFFFFFF, false);
            }
        }
    }

    /** Applies pending edits to the runtime config, then returns to the parent. */
    @Override
    public void m_7379_() {
        // Applied before switching screens so the runtime config matches the edits once the parent
        // is shown.
        ConfigApplier.applyIfDirty();
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Binds a refreshable control to its config entry for reset handling. */
    private record Refreshable(ConfigEntry entry, Runnable refresh) {}
}
