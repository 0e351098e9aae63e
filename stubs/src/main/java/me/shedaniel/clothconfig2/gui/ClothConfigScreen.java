// Stand-in of Cloth Config's ClothConfigScreen (plain, for running the mod here): a tab per category, a row per
// entry (name, value box or Yes/No toggle, Reset), Cancel and Save & Quit. Saving hands every entry's value to its
// save consumer, then runs the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class ClothConfigScreen extends Screen {
    private static final int TOP = 44;
    private static final int ROW = 22;

    @Nullable private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private int tab;
    private int scroll;
    @Nullable private Button saveButton;

    public ClothConfigScreen(@Nullable Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    private int rowsShown() { return Math.max(1, (f_96544_ - TOP - 30) / ROW); }

    @Override
    protected void m_7856_() {
        int n = Math.max(1, categories.size());
        int tabWidth = (f_96543_ - 20) / n;
        for (int i = 0; i < categories.size(); i++) {
            int index = i;
            Button b = m_142416_(Button.m_253074_(categories.get(i).getCategoryKey(), btn -> {
                tab = index;
                scroll = 0;
                rebuild();
            }).m_252987_(10 + i * tabWidth, 18, tabWidth - 2, 20).m_253136_());
            b.f_93623_ = i != tab;
        }
        if (!categories.isEmpty()) {
            List<AbstractConfigListEntry<?>> entries = categories.get(tab).getEntries();
            int boxX = f_96543_ / 2;
            int boxW = f_96543_ / 2 - 60;
            for (int i = scroll; i < entries.size() && i < scroll + rowsShown(); i++) {
                addRow(entries.get(i), boxX, TOP + (i - scroll) * ROW, boxW);
            }
        }
        m_142416_(Button.m_253074_(Component.m_237115_("text.cloth-config.cancel_discard"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 154, f_96544_ - 26, 150, 20).m_253136_());
        saveButton = m_142416_(Button.m_253074_(Component.m_237115_("text.cloth-config.save_and_done"), b -> saveAll())
                .m_252987_(f_96543_ / 2 + 4, f_96544_ - 26, 150, 20).m_253136_());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addRow(AbstractConfigListEntry entry, int x, int y, int w) {
        Tooltip tip = entry.getTooltip() == null ? null : Tooltip.m_257550_(entry.getTooltip());
        if (entry instanceof BooleanListEntry bool) {
            m_142416_(Button.m_253074_(yesNo(bool.getValue()), b -> {
                bool.setValue(!bool.getValue());
                b.m_93666_(yesNo(bool.getValue()));
            }).m_252987_(x, y, w, 20).m_257505_(tip).m_253136_());
        } else {
            EditBox box = new EditBox(f_96547_, x, y, w, 20, entry.getFieldName());
            box.m_94199_(1024);
            box.m_94144_(entry.getText());
            box.m_94151_(entry::setText);
            box.m_257544_(tip);
            m_142416_(box);
        }
        Button reset = m_142416_(Button.m_253074_(Component.m_237115_("text.cloth-config.reset_value"), b -> {
            entry.resetToDefault();
            rebuild();
        }).m_252987_(x + w + 4, y, 46, 20).m_253136_());
        reset.f_93623_ = entry.hasDefault();
    }

    private static Component yesNo(boolean value) {
        return Component.m_237115_("text.cloth-config.boolean.value." + value);
    }

    private void rebuild() {
        if (f_96541_ != null) m_6575_(f_96541_, f_96543_, f_96544_);
    }

    private boolean anyError() {
        for (ConfigCategory c : categories) for (AbstractConfigListEntry<?> e : c.getEntries()) if (e.hasError()) return true;
        return false;
    }

    private void saveAll() {
        if (anyError()) return;
        for (ConfigCategory c : categories) for (AbstractConfigListEntry<?> e : c.getEntries()) e.save();
        savingRunnable.run();
        m_7379_();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (categories.isEmpty()) return false;
        int max = Math.max(0, categories.get(tab).getEntries().size() - rowsShown());
        int next = Math.max(0, Math.min(max, scroll - (int) Math.signum(delta)));
        if (next == scroll) return false;
        scroll = next;
        rebuild();
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 6, 0xFFFFFF);
        if (saveButton != null) saveButton.f_93623_ = !anyError();
        if (!categories.isEmpty()) {
            List<AbstractConfigListEntry<?>> entries = categories.get(tab).getEntries();
            for (int i = scroll; i < entries.size() && i < scroll + rowsShown(); i++) {
                AbstractConfigListEntry<?> e = entries.get(i);
                graphics.m_280614_(f_96547_, e.getFieldName(), 10, TOP + (i - scroll) * ROW + 6,
                        e.hasError() ? 0xFF5555 : 0xFFFFFF, true);
            }
            if (entries.size() > rowsShown()) {
                graphics.m_280056_(f_96547_, (scroll + 1) + "-" + Math.min(entries.size(), scroll + rowsShown())
                        + " / " + entries.size(), 10, f_96544_ - 20, 0x808080, false);
            }
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Goes straight back to the parent screen, dropping unsaved edits; Cloth Config's screen
        // first asks for confirmation when values were changed.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }
}
