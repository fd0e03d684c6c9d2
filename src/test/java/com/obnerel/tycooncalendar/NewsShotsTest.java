/*
 * Runs the launcher's screenshot harness with the shots property set and a fresh folder: a single
 * tick line brings up the news menu, saves an 854-pixel-wide screenshot and stops the game.
 */
package com.obnerel.tycooncalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/**
 * Does not extend Launched, because it needs a launcher of its own that is built after the
 * property is set.
 */
class NewsShotsTest {
    @Test
    void harnessShootsTheNewsMenuAndStops() throws IOException {
        System.setProperty("tycooncalendar.shots", "x");
        Path dir = Files.createTempDirectory("shots");
        String out = new Main(dir.toFile()).line("tick 100");
        assertTrue(out.contains("[3] tcgpacks_releases: ON"), out);
        BufferedImage shot = ImageIO.read(dir.resolve("screenshots/news_menu.png").toFile());
        assertEquals(854, shot.getWidth());
        assertFalse(Minecraft.getInstance().isRunning());
    }
}
