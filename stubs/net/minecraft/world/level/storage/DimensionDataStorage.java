// Stand-in for the game: a world's saved data, each in data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    /** The stored data loaded with the factory's loader; else the factory creates it, and it is kept. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            Path file = dataFolder.resolve(name + ".dat");
            try {
                data = Files.exists(file)
                        ? factory.deserializer().apply(CompoundTag.read(file), registries)
                        : factory.constructor().get();
            } catch (IOException e) {
                // Here a read failure is thrown; the game logs it and falls back to a new instance
                // from the constructor.
                throw new UncheckedIOException(e);
            }
            cache.put(name, data);
        }
        return data;
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                // Writes the data's tag as the whole file; the game nests it under a "data" key
                // beside the data version.
                entry.getValue().save(new CompoundTag(), registries).write(dataFolder.resolve(entry.getKey() + ".dat"));
                entry.getValue().setDirty(false);
            }
        }
    }
}
