// Stand-in for the game: the Create New World screen, with a tab bar, the shown tab's widgets and the
// footer buttons; its create button makes the world and joins it.
package net.minecraft.client.gui.screens.worldselection;

import java.io.File;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;
    private String name = "New World";
    private boolean worldTab;
    private List<AbstractWidget> gameWidgets = List.of();
    private List<AbstractWidget> worldWidgets = List.of();

    public CreateWorldScreen(Screen lastScreen) {
        super(Component.literal("Create New World"));
        this.lastScreen = lastScreen;
    }

    public void setWorldName(String name) {
        this.name = name;
        gameWidgets.get(0).setMessage(Component.literal("World Name: " + name));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Game"), b -> showTab(false))
                .bounds(width / 2 - 100, 2, 98, 20).build());
        addRenderableWidget(Button.builder(Component.literal("World"), b -> showTab(true))
                .bounds(width / 2 + 2, 2, 98, 20).build());
        gameWidgets = List.of(widget("World Name: " + name, 40), widget("Game Mode: Survival", 70),
                widget("Difficulty: Normal", 100));
        worldWidgets = List.of(widget("World Type: Default", 40), widget("Generate Structures: ON", 70));
        (worldTab ? worldWidgets : gameWidgets).forEach(this::addRenderableWidget);
        addRenderableWidget(Button.builder(Component.literal("Create New World"), b -> createWorld())
                .bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    private AbstractWidget widget(String label, int y) {
        return Button.builder(Component.literal(label), b -> { }).bounds(width / 2 - 104, y, 208, 20).build();
    }

    /** Another tab swaps the widgets without building the screen again. */
    private void showTab(boolean world) {
        (worldTab ? worldWidgets : gameWidgets).forEach(this::removeWidget);
        worldTab = world;
        (worldTab ? worldWidgets : gameWidgets).forEach(this::addRenderableWidget);
    }

    /** The world gets a folder of its own: the name, with "_" added while that folder is taken. */
    private void createWorld() {
        String folder = name;
        while (new File(minecraft.gameDirectory, "saves/" + folder).exists()) {
            folder += "_";
        }
        minecraft.loadLevel(folder);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
