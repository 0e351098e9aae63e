/*
 * Builds a Cloth Config screen entirely through reflection, so nothing here links against that
 * library at compile time. isAvailable probes for its builder classes, while createScreen walks
 * the ConfigEntries categories, turns each ConfigEntry into a Cloth widget via buildEntry and
 * wires the save callback to ConfigApplier. buildEntry reads spec defaults through defaultValueOf
 * and calls every builder method through invoke. Failures are contained at two levels: a broken
 * entry is logged and skipped, and a failure anywhere else in the build falls back to
 * PactConfigScreen.
 */
package com.dalrivel.client.config;

import com.dalrivel.DalriVel;
import com.dalrivel.config.ConfigApplier;
import com.dalrivel.config.ConfigEntries;
import com.dalrivel.config.ConfigEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 用反射安全地调用 Cloth Config API：模组并不直接依赖它（不建立编译期依赖），
 * 只有检测到 Cloth Config 已安装后才在运行期启用。使用反射能避免该模组可选依赖导致类找不到时崩溃。
 */
@OnlyIn(Dist.CLIENT)
public final class ClothConfigBridge {
    private static final String BUILDER = "me.shedaniel.clothconfig2.api.ConfigBuilder";
    private static final String ENTRY_BUILDER = "me.shedaniel.clothconfig2.api.ConfigEntryBuilder";
    private static final String LIST_ENTRY = "me.shedaniel.clothconfig2.api.AbstractConfigListEntry";

    /**
     * Class.forName throws when Cloth Config is absent; catching Throwable also covers linkage
     * errors, which are not Exceptions.
     */
    public static boolean isAvailable() {
        try {
            Class.forName(BUILDER);
            Class.forName(ENTRY_BUILDER);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 构建并返回 Cloth Config 配置界面。整个构建过程放在一个 try 里：
     * 任何反射异常/缺方法都会被记录，并回退到内置界面，绝不让游戏崩溃。
     */
    public static Screen createScreen(Screen parent) {
        try {
            Class<?> builderCls = Class.forName(BUILDER);
            Class<?> ebCls = Class.forName(ENTRY_BUILDER);
            Class<?> listEntryCls = Class.forName(LIST_ENTRY);

            Object builder = builderCls.getMethod("create").invoke(null);
            invoke(builder, "setParentScreen", new Class<?>[]{Screen.class}, parent);
            invoke(builder, "setTitle", new Class<?>[]{Component.class}, Component.m_237115_("dalrivel.config.title"));
            // 保存回调：把本次表单中的改动应用到运行期。
            invoke(builder, "setSavingRunnable", new Class<?>[]{Runnable.class}, (Runnable) () -> {
                ConfigApplier.markDirty();
                ConfigApplier.applyIfDirty();
            });

            Object ebuilder = ebCls.getMethod("create").invoke(null);

            for (ConfigEntries.Category cat : ConfigEntries.categories()) {
                Object sub = builderCls.getMethod("getOrCreateCategory", Component.class)
                        .invoke(builder, Component.m_237115_(cat.titleKey()));
                // addEntry is resolved on the runtime class of the category object, with the
                // list-entry base class as its parameter type, once per category and then reused
                // for each entry.
                Method subAdd = sub.getClass().getMethod("addEntry", listEntryCls);
                for (ConfigEntry e : cat.entries()) {
                    Object entry = buildEntry(ebCls, ebuilder, e);
                    // A null from buildEntry means the kind is unsupported or construction failed,
                    // and the category simply omits that entry.
                    if (entry == null) {
                        continue;
                    }
                    subAdd.invoke(sub, entry);
                }
            }
            // The built object is cast to Screen; a wrong return type throws ClassCastException,
            // which the catch below turns into the fallback.
            return (Screen) builderCls.getMethod("build").invoke(builder);
        } catch (Throwable t) {
            DalriVel.LOGGER.error("[Pact Minions] 构建 Cloth Config 界面失败，已回退到内置界面：{}", t.toString());
            return new PactConfigScreen(parent);
        }
    }

    /** 单个配置项 → 一个 Cloth 的输入控件；不支持或构造失败时返回 null，构造失败时记录。 */
    private static Object buildEntry(Class<?> ebCls, Object eb, ConfigEntry e) {
        try {
            Component name = Component.m_237115_(e.translationKey());
            Component tip = Component.m_237115_(e.commentKey());
            Object entryObj;
            switch (e.kind()) {
                case INT -> {
                    // INT entries accept any Number as the current value and narrow it with
                    // intValue; min and max are doubles cast to int, so fractional bounds
                    // truncate, e.g. 2.9 becomes 2.
                    int current = ((Number) e.current()).intValue();
                    entryObj = invoke(eb, "startIntSlider",
                            new Class<?>[]{Component.class, int.class, int.class, int.class},
                            name, current, (int) e.min(), (int) e.max());
                    // min is set as the default first so the widget still has one when the spec
                    // default is not a Number; a numeric spec default then overwrites it.
                    invoke(entryObj, "setDefaultValue", new Class<?>[]{int.class}, (int) e.min());
                    // 实际默认值从配置 spec 里取（ConfigEntry 内部 value 的默认值）。
                    Object def = defaultValueOf(e);
                    if (def instanceof Number dn) {
                        invoke(entryObj, "setDefaultValue", new Class<?>[]{int.class}, dn.intValue());
                    }
                    invoke(entryObj, "setSaveConsumer", new Class<?>[]{Consumer.class},
                            (Consumer<Object>) e::set);
                }
                case DOUBLE -> {
                    double current = ((Number) e.current()).doubleValue();
                    entryObj = invoke(eb, "startDoubleSlider",
                            new Class<?>[]{Component.class, double.class, double.class, double.class},
                            name, current, e.min(), e.max());
                    // Unlike INT there is no instanceof check here, so a non-numeric default
                    // throws and the outer catch skips the whole entry.
                    invoke(entryObj, "setDefaultValue", new Class<?>[]{double.class},
                            ((Number) defaultValueOf(e)).doubleValue());
                    invoke(entryObj, "setSaveConsumer", new Class<?>[]{Consumer.class},
                            (Consumer<Object>) e::set);
                }
                case BOOLEAN -> {
                    // Boolean.TRUE.equals maps null or any non-Boolean current value to false
                    // instead of throwing.
                    boolean current = Boolean.TRUE.equals(e.current());
                    entryObj = invoke(eb, "startBooleanToggle",
                            new Class<?>[]{Component.class, boolean.class}, name, current);
                    Object def = defaultValueOf(e);
                    invoke(entryObj, "setDefaultValue", new Class<?>[]{boolean.class},
                            Boolean.TRUE.equals(def));
                    invoke(entryObj, "setSaveConsumer", new Class<?>[]{Consumer.class},
                            (Consumer<Object>) e::set);
                }
                case STRING_LIST -> {
                    // Each element is converted with String.valueOf, so non-string items appear as
                    // their text form.
                    List<String> current = ((List<?>) e.current()).stream().map(String::valueOf).toList();
                    entryObj = invoke(eb, "startStrList",
                            new Class<?>[]{Component.class, List.class}, name, current);
                    // The default is passed as a Supplier, so it is recomputed on each call by
                    // reading the spec default again through defaultValueOf.
                    invoke(entryObj, "setDefaultValue", new Class<?>[]{Supplier.class},
                            (Supplier<Object>) () -> ((List<?>) defaultValueOf(e)).stream().map(String::valueOf).toList());
                    invoke(entryObj, "setSaveConsumer", new Class<?>[]{Consumer.class},
                            (Consumer<Object>) e::set);
                }
                default -> {
                    return null;
                }
            }
            // 设置 tooltip。
            if (entryObj != null) {
                invoke(entryObj, "setTooltip", new Class<?>[]{Component.class}, tip);
            }
            return entryObj;
        } catch (Throwable t) {
            // Only this entry is lost: the warning records its key and the rest of the screen
            // still builds.
            DalriVel.LOGGER.warn("[Pact Minions] 跳过配置项 {}（Cloth 控件构造失败）：{}", e.key(), t.toString());
            return null;
        }
    }

    /** 取出配置 spec 里的默认值（通过反射读 ConfigEntry 内部的 ConfigValue）。 */
    private static Object defaultValueOf(ConfigEntry e) {
        try {
            // ConfigEntry 有私有字段 value（ForgeConfigSpec.ConfigValue），通过反射取默认值。
            Field f = ConfigEntry.class.getDeclaredField("value");
            f.setAccessible(true);
            ForgeConfigSpec.ConfigValue<?> cv = (ForgeConfigSpec.ConfigValue<?>) f.get(e);
            return cv.getDefault();
        } catch (Throwable t) {
            // If the private field is missing, inaccessible or not a ConfigValue, the current
            // value is returned as the default, so resetting the widget keeps the present value.
            return e.current();
        }
    }

    /** 反射调用实例方法并返回结果。抛出受检异常时由外层 try 捕获。 */
    private static Object invoke(Object target, String method, Class<?>[] types, Object... args)
            throws ReflectiveOperationException {
        // getMethod on the runtime class finds only public methods, inherited ones included, with
        // exactly the given parameter types; primitive types such as int.class must therefore
        // match the declared signature.
        Method m = target.getClass().getMethod(method, types);
        return m.invoke(target, args);
    }

    private ClothConfigBridge() {
    }
}
