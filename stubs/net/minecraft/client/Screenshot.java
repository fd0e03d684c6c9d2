// Stand-in for the game: a screenshot of the window. The renderer is not rebuilt, so the picture is blank,
// at the window's size.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {}

    public static void grab(File gameDirectory, String name, RenderTarget target, Consumer<Component> messageConsumer) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(target.width, target.height, BufferedImage.TYPE_INT_RGB), "png", file);
            messageConsumer.accept(Component.translatableWithFallback("screenshot.success", "Saved screenshot as %s",
                    file.getPath()));
        } catch (IOException e) {
            messageConsumer.accept(Component.translatableWithFallback("screenshot.failure",
                    "Couldn't save screenshot: %s", e.getMessage()));
        }
    }
}
