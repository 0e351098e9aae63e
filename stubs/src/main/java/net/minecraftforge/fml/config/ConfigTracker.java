// Stand-in of Forge's ConfigTracker (plain, for running the mod here).
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * The registered mod configs. The launcher loads them from a folder (SERVER: <world>/serverconfig/):
 * a missing file is written with defaults, then read back; ModConfigEvent.Loading / Reloading go to the mod's bus.
 */
public class ConfigTracker {
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    public static void track(ModConfig config) { CONFIGS.add(config); }

    public static List<ModConfig> configs() { return Collections.unmodifiableList(CONFIGS); }

    public static void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : CONFIGS) {
            if (config.getType() != type) continue;
            Path file = dir.resolve(config.getFileName());
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            boolean existed = Files.exists(file);
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
            if (existed) data.load();
            config.getSpec().setConfig(data);
            if (!existed) data.save();
            config.setFullPath(file);
            config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    /** Read the config's file again (after it was edited) and fire Reloading. */
    public static void reload(ModConfig config) {
        if (!(config.getConfigData() instanceof FileConfig data))
            throw new IllegalStateException("Config " + config.getFileName() + " is not loaded");
        data.load();
        config.getSpec().setConfig(config.getConfigData());
        config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
    }

    /** Detach the configs of that type (server stop): values read as defaults again. */
    public static void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : CONFIGS) {
            if (config.getType() != type || !config.getSpec().isLoaded()) continue;
            config.getContainer().getEventBus().post(new ModConfigEvent.Unloading(config));
            if (config.getConfigData() instanceof FileConfig data) {
                data.save();
                data.close();
            }
            config.getSpec().setConfig(null);
        }
    }
}
