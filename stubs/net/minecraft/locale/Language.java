// Stand-in for the game: the English translations, read from each loaded mod's lang file.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    private Language() {}

    public static void load(ClassLoader loader, Collection<String> namespaces) {
        try {
            for (String namespace : namespaces) {
                // Only English is read here, and loads add to the table instead of replacing it as
                // the game's reload does.
                for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        Map<?, ?> lines = new Gson().fromJson(reader, Map.class);
                        lines.forEach((key, value) -> TABLE.put((String) key, (String) value));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getOrDefault(String key, String fallback) {
        return TABLE.getOrDefault(key, fallback);
    }
}
