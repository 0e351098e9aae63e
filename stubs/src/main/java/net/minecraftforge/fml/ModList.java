// Stand-in of Forge's ModList (plain, for running the mod here).
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** The mods the launcher loaded (the mod itself and the optional mods it was started with). */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    /** Launcher: add a loaded mod (returns the existing container if already added). */
    public ModContainer addMod(String modId) { return mods.computeIfAbsent(modId, ModContainer::new); }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}
