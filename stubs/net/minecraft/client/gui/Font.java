// Stand-in for the game's renderer: the font text is drawn in.
package net.minecraft.client.gui;

public class Font {
}
