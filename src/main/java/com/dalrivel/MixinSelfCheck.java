package com.dalrivel;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Mob;

/**
 * Checks at startup that the Mixin handlers injected into {@code Mob} are present.
 * Handlers whose names contain "drive" or "ai" count as the AI hook; any other of this mod's
 * handlers counts as the despawn-protection hook. If either is missing, an error names the missing
 * protection and points at the likely causes.
 *
 * <p>Run during {@code FMLCommonSetupEvent}.
 */
public final class MixinSelfCheck {

    /**
     * Catches Throwable so a failed reflective lookup only logs a warning and never aborts common
     * setup.
     */
    public static void run() {
        try {
            boolean aiHook = false;
            boolean despawnHook = false;
            for (Method m : Mob.class.getDeclaredMethods()) {
                String n = m.getName();
                // Mixin gives the methods it injects a "handler$" name prefix and keeps the
                // handler's own "dalrivel$" name, so only this mod's injected handlers count here.
                if (!n.startsWith("handler$") || !n.contains("dalrivel$")) continue;
                // Matching is on substrings of the lowercased name, so any handler name containing
                // "ai" anywhere counts as the AI hook.
                if (n.toLowerCase().contains("drive") || n.toLowerCase().contains("ai")) {
                    aiHook = true;
                } else {
                    despawnHook = true;
                }
            }
            // Both flags must be set; one kind of handler alone still logs the error.
            if (aiHook && despawnHook) {
                DalriVel.LOGGER.info("[Pact Minions] Mixin 自检通过：仆从 AI 与和平难度保护均已生效。");
            } else {
                DalriVel.LOGGER.error(
                        "[Pact Minions] Mixin 未完全生效（AI={}，和平保护={}）。仆从可能被原版目标选择器覆盖，或在和平难度下消失。"
                                + "请检查 META-INF/MANIFEST.MF 的 MixinConfigs、dalrivel.refmap.json 以及当前环境的映射段。",
                        aiHook, despawnHook);
            }
        } catch (Throwable t) {
            DalriVel.LOGGER.warn("[Pact Minions] Mixin 自检无法执行：{}", t.toString());
        }
    }

    private MixinSelfCheck() {}
}
