// Stand-in for the game: a translation key, its fallback and its arguments, filled in on reading.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import org.jetbrains.annotations.Nullable;

public record TranslatableContents(String key, @Nullable String fallback, Object[] args) implements ComponentContents {
    public String getKey() {
        return key;
    }

    /** The translation with {@code %s} and {@code %n$s} replaced by the arguments, and {@code %%} by {@code %}. */
    @Override
    public String getText() {
        String format = Language.getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 == format.length()) {
                out.append(c);
            } else if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (format.charAt(i + 1) == 's') {
                out.append(arg(next++));
                i++;
            } else if (format.startsWith("$s", i + 2) && Character.isDigit(format.charAt(i + 1))) {
                out.append(arg(format.charAt(i + 1) - '1'));
                i += 3;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        if (index >= args.length) {
            return "";
        }
        return args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]);
    }
}
