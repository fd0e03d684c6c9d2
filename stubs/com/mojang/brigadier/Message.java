// Replacement for the command library: a text that a command error carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
