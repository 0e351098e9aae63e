// Stand-in of Minecraft's DimensionDataStorage (plain, for running the mod here): SavedData as <dataFolder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T existing = (T) cache.get(name);
        if (existing != null) return existing;
        File file = getDataFile(name);
        T data;
        if (file.exists()) {
            try {
                // Unlike vanilla, the tag read from disk is not run through data fixing.
                data = load.apply(NbtIo.readCompressed(file).m_128469_("data"));
            } catch (IOException e) {
                // A failed read throws here, while vanilla logs the error and falls back to
                // creating fresh data.
                throw new RuntimeException("Could not read data " + file, e);
            }
        } else {
            data = create.get();
        }
        cache.put(name, data);
        return data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    public File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }

    /** Writes every dirty SavedData to its file. */
    public void save() {
        cache.forEach((name, data) -> data.save(getDataFile(name)));
    }
}
