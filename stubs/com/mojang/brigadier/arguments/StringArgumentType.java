// Replacement for the command library: a single word argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType {
    private StringArgumentType() {}

    /** Letters, digits and {@code _ - . +}, as an unquoted word. */
    public static ArgumentType<String> word() {
        return word -> {
            if (!word.matches("[0-9A-Za-z_\\-.+]+")) {
                throw new CommandSyntaxException(() -> "Invalid word: " + word);
            }
            return word;
        };
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
