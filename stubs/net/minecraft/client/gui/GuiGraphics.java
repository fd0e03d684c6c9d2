// Stand-in for the game's renderer: keeps the text drawn in a frame, so that the host can show it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        lines.add(text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }

    public List<String> lines() {
        return lines;
    }
}
