// Stand-in for the game: named numbers, written to and read from a file as "key=value" lines.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag {
    /**
     * Every value is kept as a long; the game's tag also holds strings, lists and nested tags.
     */
    private final Map<String, Long> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public long getLong(String key) {
        return values.getOrDefault(key, 0L);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public void putInt(String key, int value) {
        putLong(key, value);
    }

    public boolean getBoolean(String key) {
        return getLong(key) != 0;
    }

    public void putBoolean(String key, boolean value) {
        putLong(key, value ? 1 : 0);
    }

    /**
     * The game stores tags as binary NBT instead.
     */
    public void write(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, values.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue() + "\n").collect(Collectors.joining()));
    }

    public static CompoundTag read(Path file) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (String line : Files.readAllLines(file)) {
            String[] pair = line.split("=", 2);
            tag.putLong(pair[0], Long.parseLong(pair[1]));
        }
        return tag;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
