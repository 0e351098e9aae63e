// Stand-in of Forge's ModLoadingContext (plain, for running the mod here).
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

/** What the mod being constructed registers goes to the active container (the launcher sets it). */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveContainer(ModContainer container) { this.activeContainer = container; }

    public ModContainer getActiveContainer() {
        if (activeContainer == null) throw new IllegalStateException("No mod is being loaded");
        return activeContainer;
    }

    public String getActiveNamespace() { return getActiveContainer().getModId(); }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) {
        getActiveContainer().registerExtensionPoint(point, extension);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ConfigTracker.track(new ModConfig(type, spec, getActiveContainer()));
    }
}
