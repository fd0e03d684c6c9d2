package com.obnerel.tycooncalendar.client;

import com.obnerel.tycooncalendar.TycoonCalendar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Development screenshot harness, armed by {@code -Dtycooncalendar.shots=<tag>}. Once the title
 * menu shows, it opens the news screen, takes a screenshot 40 ticks later and stops the client
 * at 60 ticks.
 */
@EventBusSubscriber(modid = "tycooncalendar", value = Dist.CLIENT)
public final class NewsShots {

    /** Whether the harness is armed; also makes the news screen offer every channel. */
    static final boolean ON = !System.getProperty("tycooncalendar.shots", "").isBlank();

    /**
     * -1 until the title menu is reached, then the ticks since the news screen was opened.
     */
    private static int ticks = -1;

    private NewsShots() {}

    @SubscribeEvent
    static void tick(ClientTickEvent.Post event) {
        if (!ON) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // A negative count means the title menu has not been reached yet.
        if (ticks < 0) {
            // Fires once: ticks becomes 0 and this branch is not taken again.
            if (mc.screen instanceof TitleScreen) {
                mc.setScreen(new NewsScreen(null));
                ticks = 0;
            }
            return;
        }
        // Pre-increment: the first tick after opening counts as 1. Stopping at 60 leaves 20 ticks
        // after the screenshot.
        if (++ticks == 40) {
            // The callback logs the screenshot's result message.
            Screenshot.grab(mc.gameDirectory, "news_menu.png", mc.getMainRenderTarget(),
                    m -> TycoonCalendar.LOGGER.info("NewsShots: {}", m.getString()));
        } else if (ticks == 60) {
            mc.stop();
        }
    }
}
