// Replacement for the command library: a whole-number argument within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    private IntegerArgumentType() {}

    public static ArgumentType<Integer> integer(int min, int max) {
        return word -> {
            int value;
            try {
                // Integer.parseInt accepts a leading plus, as in "+5", which Brigadier's reader
                // rejects.
                value = Integer.parseInt(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException(() -> "Invalid integer '" + word + "'");
            }
            if (value < min) {
                throw new CommandSyntaxException(() -> "Integer must not be less than " + min + ", found " + value);
            }
            if (value > max) {
                throw new CommandSyntaxException(() -> "Integer must not be more than " + max + ", found " + value);
            }
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
