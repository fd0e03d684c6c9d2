// Stand-in for the game: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    GOLD,
    GRAY,
    GREEN,
    RED
}
