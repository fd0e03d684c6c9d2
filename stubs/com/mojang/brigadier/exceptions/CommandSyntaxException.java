// Replacement for the command library: input that does not parse, or a command's own refusal.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(null, null, false, false);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message.getString();
    }
}
