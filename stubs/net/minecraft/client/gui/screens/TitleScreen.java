// Stand-in for the game: the title screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"),
                b -> minecraft.setScreen(new SelectWorldScreen(this))).bounds(width / 2 - 100, height / 4 + 48, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Quit Game"),
                b -> minecraft.stop()).bounds(width / 2 - 100, height / 4 + 96, 200, 20).build());
    }
}
