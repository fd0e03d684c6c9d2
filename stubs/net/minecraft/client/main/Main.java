// The launcher: stands in for the game client's start. It loads the mod as the game client does, then reads
// lines from standard input, each standing for what a player types, clicks or presses, and prints what the
// player sees after it. The log goes to standard error.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class Main {
    private final Minecraft minecraft;
    private int chatShown;

    public Main(File gameDirectory) {
        minecraft = new Minecraft(gameDirectory);
    }

    public static void main(String[] args) throws IOException {
        // Here --gameDir counts only as the very first argument and the default is "run", while
        // the game's launcher parses its options in any order and defaults to the working
        // directory.
        Main main = new Main(new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        System.out.print(main.show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The game runs its own loop until it is stopped, but here each input line drives the
        // client, and the end of standard input also ends the run.
        for (String line; main.minecraft.isRunning() && (line = in.readLine()) != null; ) {
            try {
                System.out.print(main.line(line));
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        if (main.minecraft.level != null) {
            main.minecraft.disconnect();
        }
    }

    /**
     * Runs one line, then one tick ({@code tick N}: N ticks), and returns what the player sees: the new chat
     * lines, then the open screen or, in a world without one, the HUD.
     */
    public String line(String line) {
        String[] words = line.trim().split(" +");
        int ticks = 1;
        switch (words[0]) {
            case "play" -> minecraft.loadLevel(words[1]);
            case "tick" -> ticks = Integer.parseInt(words[1]);
            case "quit" -> {
                if (minecraft.level != null) {
                    minecraft.disconnect();
                }
            }
            case "create" -> {
                if (minecraft.level != null) {
                    minecraft.disconnect();
                } else {
                    minecraft.setScreen(null);
                }
                press("Singleplayer");
                press("Create New World");
                ((CreateWorldScreen) minecraft.screen).setWorldName(words[1]);
            }
            case "click" -> {
                AbstractWidget widget = widget(words[1]);
                widget.onClick(widget.getX() + (widget.getRight() - widget.getX()) / 2.0, widget.getY());
            }
            case "slide" -> ((AbstractSliderButton) widget(words[1])).setValue(Double.parseDouble(words[2]));
            case "esc" -> {
                if (minecraft.screen != null) {
                    minecraft.screen.onClose();
                } else if (minecraft.level != null) {
                    minecraft.setScreen(new PauseScreen(true));
                }
            }
            case "f1" -> minecraft.options.hideGui = !minecraft.options.hideGui;
            case "f3" -> minecraft.getDebugOverlay().toggleOverlay();
            case "config" -> {
                for (ModContainer mod : ModLoader.getContainers()) {
                    mod.getCustomExtension(IConfigScreenFactory.class)
                            .ifPresent(factory -> minecraft.setScreen(factory.createScreen(mod, minecraft.screen)));
                }
            }
            default -> {
                if (!line.startsWith("/") || minecraft.level == null) {
                    throw new IllegalArgumentException("not a verb, nor a command in a world: " + line);
                }
                minecraft.sendCommand(line.substring(1));
            }
        }
        for (int i = 0; i < ticks && minecraft.isRunning(); i++) {
            minecraft.tick();
        }
        return show();
    }

    private String show() {
        StringBuilder out = new StringBuilder();
        List<String> chat = minecraft.chat.stream().skip(chatShown).map(line -> "chat: " + line.getString()).toList();
        chatShown = minecraft.chat.size();
        chat.forEach(line -> out.append(line).append('\n'));
        GuiGraphics frame = minecraft.render();
        if (minecraft.screen != null) {
            out.append("screen: ").append(minecraft.screen.getTitle().getString()).append('\n');
            frame.lines().forEach(text -> out.append("  ").append(text).append('\n'));
            List<? extends GuiEventListener> children = minecraft.screen.children();
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) instanceof AbstractWidget widget) {
                    out.append("  [").append(i).append("] ").append(widget.getMessage().getString())
                            .append(widget.visible ? "" : " (hidden)").append('\n');
                }
            }
        } else if (minecraft.level != null) {
            frame.lines().forEach(text -> out.append("hud: ").append(text).append('\n'));
        }
        return out.toString();
    }

    private AbstractWidget widget(String index) {
        AbstractWidget widget = (AbstractWidget) minecraft.screen.children().get(Integer.parseInt(index));
        if (!widget.visible) {
            throw new IllegalArgumentException("widget " + index + " is hidden");
        }
        return widget;
    }

    private void press(String label) {
        minecraft.screen.children().stream()
                .filter(w -> w instanceof AbstractWidget widget && widget.getMessage().getString().equals(label))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow().onClick(0, 0);
    }
}
