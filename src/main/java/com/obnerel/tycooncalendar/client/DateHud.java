/*
 * Registers a HUD layer that draws today's calendar date, with a text shadow, at the top-left
 * margin on each frame it renders. The date comes from CalendarAPI.today on the client level,
 * which uses the start date synced from the server or the configured start. Nothing is drawn when
 * the config switch, the world state or an overlay rules it out.
 */
package com.obnerel.tycooncalendar.client;

import com.obnerel.tycooncalendar.api.CalendarAPI;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Shows today's date in the top left corner of the screen — one line, vanilla white. */
@EventBusSubscriber(modid = "tycooncalendar", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class DateHud {

    private static final ResourceLocation LAYER =
            ResourceLocation.fromNamespaceAndPath("tycooncalendar", "date");

    /** Breathing room from the screen edges, in pixels. */
    private static final int MARGIN = 4;

    /** Plain vanilla HUD text: opaque white. */
    private static final int COLOUR = 0xFFFFFFFF;

    private DateHud() {}

    @SubscribeEvent
    static void onRegisterLayers(RegisterGuiLayersEvent event) {
        // Registered above the chat layer, so the date line is drawn over chat text rather than
        // under it.
        event.registerAbove(VanillaGuiLayers.CHAT, LAYER, DateHud::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level or player there is no world to date, and hideGui (F1) and the F3 debug
        // screen also hide the line, as the SHOW_DATE comment promises.
        if (!ClientConfig.SHOW_DATE.get()
                || minecraft.level == null
                || minecraft.player == null
                || minecraft.options.hideGui
                || minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }

        Component date = CalendarAPI.format(CalendarAPI.today(minecraft.level));
        graphics.drawString(minecraft.font, date, MARGIN, MARGIN, COLOUR, true);
    }
}
