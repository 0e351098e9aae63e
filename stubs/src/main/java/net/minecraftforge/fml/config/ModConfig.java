// Stand-in of Forge's ModConfig (plain, for running the mod here).
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private Path fullPath;

    /**
     * Only stores the four fields, whereas Forge's constructor also hands the new config to its
     * ConfigTracker.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
        this(type, spec, container, String.format(Locale.ROOT, "%s-%s.toml", container.getModId(), type.extension()));
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getModId() { return container.getModId(); }

    public ModContainer getContainer() { return container; }

    public String getFileName() { return fileName; }

    /** The file it was loaded from (null until loaded). */
    public Path getFullPath() { return fullPath; }

    void setFullPath(Path fullPath) { this.fullPath = fullPath; }

    public CommentedConfig getConfigData() { return spec.getConfig(); }
}
