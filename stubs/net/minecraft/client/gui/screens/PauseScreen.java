// Stand-in for the game: the pause menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal(showPauseMenu ? "Game Menu" : "Game Paused"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() {
        return showPauseMenu;
    }

    @Override
    protected void init() {
        // Only two of the game's pause-menu buttons are built here, and Advancements, Options and
        // the rest are absent.
        if (showPauseMenu) {
            addRenderableWidget(Button.builder(Component.literal("Back to Game"),
                    b -> minecraft.setScreen(null)).bounds(width / 2 - 102, height / 4 + 8, 204, 20).build());
            addRenderableWidget(Button.builder(Component.literal("Save and Quit to Title"),
                    b -> minecraft.disconnect()).bounds(width / 2 - 102, height / 4 + 120, 204, 20).build());
        }
    }
}
