/*
 * Supplies plain vanilla widgets for the built-in config screen, each bound to one ConfigEntry.
 * Every widget writes edits straight into its entry with set and then calls the onChange consumer
 * it was given; refreshFromConfig does the reverse, redrawing from the entry's current value after
 * an outside change such as a reset. ValueSlider and format share the numeric range from min and
 * max, while ListEditor combines a text box and its own reset button into one widget.
 */
package com.dalrivel.client.config;

import com.dalrivel.config.ConfigEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 配置界面用到的几种输入控件，纯 vanilla UI（不依赖 Cloth Config）：
 * <ul>
 *   <li>{@link ToggleButton} —— 布尔值的 开/关 按钮；</li>
 *   <li>{@link ValueSlider} —— 数值滑条；</li>
 *   <li>{@link ListEditor} —— 字符串列表的文本框；</li>
 *   <li>{@link #resetButton} —— 把该项重置为默认值。</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class ConfigWidgets {
    /** 把一个值格式化成简洁的显示文本（去掉多余的 .0，常规小数保留最多 4 位）。 */
    private static String format(ConfigEntry entry, double value) {
        // INT values are rounded to the nearest integer for display, so a slider at 3.6 shows 4.
        if (entry.kind() == ConfigEntry.Kind.INT) {
            return String.valueOf((int) Math.round(value));
        }
        // DOUBLE：根据范围决定精度，并去掉无意义的尾零。
        double range = entry.max() - entry.min();
        // Ranges of 1 or more get 2 decimals, ranges from 0.1 up to 1 get 3 and smaller ranges get
        // 4; for range 0.5 and value 0.25 the text is 0.250, which is trimmed below to 0.25.
        int decimals = range >= 10 ? 2 : (range >= 1 ? 2 : (range >= 0.1 ? 3 : 4));
        // Locale.ROOT keeps the decimal separator a dot, which the trimming below depends on.
        String s = String.format(Locale.ROOT, "%." + decimals + "f", value);
        if (s.contains(".")) {
            // Trailing zeros go first and then a dangling dot, so 2.00 turns into 2 and 1.50 into
            // 1.5.
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    /** 把单项重置到默认值的按钮。reset 后调用方负责刷新对应控件显示。 */
    public static Button resetButton(Supplier<ConfigEntry> entrySupplier, Runnable refresh) {
        // The entry is fetched from the supplier at click time, not when the button is built, and
        // refresh runs after the reset so the caller's widget shows the default.
        Button b = Button.m_253074_(Component.m_237113_("↺"), btn -> {
            entrySupplier.get().resetToDefault();
            refresh.run();
        }).m_252987_(0, 0, 18, 18).m_253136_();
        b.m_257544_(Tooltip.m_257550_(Component.m_237115_("dalrivel.config.reset_one")));
        return b;
    }

    /** 布尔开关按钮：显示「name: 开/关」，点击切换。 */
    public static class ToggleButton extends Button {
        private final ConfigEntry entry;
        private final Consumer<ConfigEntry> onChange;

        public ToggleButton(ConfigEntry entry, int width, Consumer<ConfigEntry> onChange) {
            // The press handler is empty because the overridden m_5691_ below does the toggling.
            super(0, 0, width, 20, Component.m_237119_(), b -> {
            }, Button.f_252438_);
            this.entry = entry;
            this.onChange = onChange;
            updateLabel();
        }

        private void updateLabel() {
            boolean on = Boolean.TRUE.equals(entry.current());
            this.m_93666_(Component.m_237110_("dalrivel.config.entry",
                    Component.m_237115_(entry.translationKey()),
                    Component.m_237115_(on ? "dalrivel.config.value.on" : "dalrivel.config.value.off")
            ));
        }

        @Override
        public void m_5691_() {
            // Negating Boolean.TRUE.equals turns a null or non-Boolean current value into true on
            // the first click.
            entry.set(!Boolean.TRUE.equals(entry.current()));
            updateLabel();
            onChange.accept(entry);
        }

        public void refreshFromConfig() {
            updateLabel();
        }

        public ConfigEntry entry() {
            return entry;
        }
    }

    /** 数值滑条：显示「name: 当前值」，拖动改变。 */
    public static class ValueSlider extends AbstractSliderButton {
        private final ConfigEntry entry;
        private final Consumer<ConfigEntry> onChange;
        private double lastValue;

        public ValueSlider(ConfigEntry entry, int width, Consumer<ConfigEntry> onChange) {
            // The initial slider position is the current value mapped into the 0 to 1 range by
            // toRatio.
            super(0, 0, width, 20, Component.m_237119_(), toRatio(entry, ((Number) entry.current()).doubleValue()));
            this.entry = entry;
            this.onChange = onChange;
            this.lastValue = ((Number) entry.current()).doubleValue();
            this.m_5695_();
        }

        private static double toRatio(ConfigEntry entry, double value) {
            double range = entry.max() - entry.min();
            // A zero or inverted range would divide by zero or flip the direction, so such sliders
            // stay at position 0.
            if (range <= 0) {
                return 0;
            }
            // Clamping pins out-of-range values to an end, e.g. min 0, max 10 and value 15 give
            // ratio 1.
            return Mth.m_14008_((value - entry.min()) / range, 0D, 1D);
        }

        private double toValue() {
            // Linear inverse of toRatio: with min 0 and max 10, a ratio of 0.35 yields 3.5.
            return entry.min() + this.f_93577_ * (entry.max() - entry.min());
        }

        @Override
        protected void m_5695_() {
            String text = format(entry, toValue());
            this.m_93666_(Component.m_237110_("dalrivel.config.entry", Component.m_237115_(entry.translationKey()), text));
        }

        @Override
        protected void m_5697_() {
            double v = toValue();
            // 整数按取整后的值判断是否变化；只在值变化时回写。
            double newValue;
            if (entry.kind() == ConfigEntry.Kind.INT) {
                // For INT, dragging from 3.2 to 3.4 rounds to 3 both times, so nothing is written
                // and onChange is not called.
                newValue = Math.round(v);
            } else {
                newValue = v;
            }
            if (newValue != lastValue) {
                lastValue = newValue;
                entry.set(v);
                onChange.accept(entry);
            }
            m_5695_();
        }

        public void refreshFromConfig() {
            Object cur = entry.current();
            if (cur instanceof Number n) {
                double d = n.doubleValue();
                // Assigning the position field directly does not call m_5697_, so a refresh never
                // writes back into the entry or triggers onChange; a non-numeric current value
                // leaves the slider as it was.
                this.f_93577_ = toRatio(entry, d);
                lastValue = d;
                m_5695_();
            }
        }

        public ConfigEntry entry() {
            return entry;
        }
    }

    /** 字符串列表编辑器：一个文本框，以「, 」分隔显示完整内容，输入时实时解析并写回；右侧带重置按钮。 */
    public static class ListEditor extends AbstractWidget {
        private final ConfigEntry entry;
        private final EditBox box;
        private final Button reset;
        private final Consumer<ConfigEntry> onChange;

        public ListEditor(ConfigEntry entry, int width, Consumer<ConfigEntry> onChange) {
            super(0, 0, width, 20, Component.m_237119_());
            this.entry = entry;
            this.onChange = onChange;
            // 框宽预留 22 px 给「↺」重置按钮。
            this.box = new EditBox(Minecraft.m_91087_().f_91062_, 0, 0, width - 22, 18, Component.m_237119_());
            this.box.m_94199_(4096);
            this.box.m_257771_(Component.m_237115_(entry.translationKey() + ".hint"));
            // The text is filled before the responder is attached, so the initial value does not
            // cause a write.
            this.box.m_94144_(joinList());
            this.box.m_94151_(text -> {
                // 实时写回。
                List<String> items = parse(text);
                entry.set(items);
                onChange.accept(entry);
            });
            this.reset = Button.m_253074_(Component.m_237113_("↺"), btn -> {
                entry.resetToDefault();
                this.box.m_94144_(joinList());
                onChange.accept(entry);
            }).m_252987_(0, 0, 18, 18).m_253136_();
            this.reset.m_257544_(Tooltip.m_257550_(Component.m_237115_("dalrivel.config.reset_one")));
        }

        private String joinList() {
            Object current = entry.current();
            if (current instanceof List<?> list) {
                return String.join(", ", list.stream().map(String::valueOf).toList());
            }
            return "";
        }

        /**
         * Splits on commas and newlines, trims each piece and drops empty ones, so a, ,b followed
         * by a newline and c yields a, b and c; null or blank text gives an empty immutable list.
         */
        private static List<String> parse(String text) {
            if (text == null || text.isBlank()) {
                return List.of();
            }
            ArrayList<String> out = new ArrayList<>();
            for (String part : text.split("[,\n]")) {
                String s = part.trim();
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
            return out;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Child positions are recomputed every frame from this widget's position, so moving
            // the widget moves both children, and the reset button sits flush with the right edge.
            this.box.m_252865_(this.m_252754_());
            this.box.m_253211_(this.m_252907_());
            this.reset.m_252865_(this.m_252754_() + this.m_5711_() - 18);
            this.reset.m_253211_(this.m_252907_());
            this.box.m_88315_(graphics, mouseX, mouseY, partialTick);
            this.reset.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // The text box gets the click first and takes focus when it accepts it; otherwise the
            // click goes to the reset button.
            if (this.box.m_6375_(mouseX, mouseY, button)) {
                this.box.m_93692_(true);
                return true;
            }
            return this.reset.m_6375_(mouseX, mouseY, button);
        }

        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            // Key and character input go only to the text box.
            return this.box.m_7933_(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean m_5534_(char codePoint, int modifiers) {
            return this.box.m_5534_(codePoint, modifiers);
        }

        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            // The hover bounds include both edges and cover the box and the reset button together.
            return mouseX >= this.m_252754_() && mouseX <= this.m_252754_() + this.m_5711_()
                    && mouseY >= this.m_252907_() && mouseY <= this.m_252907_() + this.m_93694_();
        }

        public void refreshFromConfig() {
            this.box.m_94144_(joinList());
        }

        public ConfigEntry entry() {
            return entry;
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.box.m_168797_(output);
        }
    }

    private ConfigWidgets() {
    }
}
