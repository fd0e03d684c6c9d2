package com.obnerel.tycooncalendar.client;

import com.obnerel.tycooncalendar.anchor.CalendarAnchor;
import com.obnerel.tycooncalendar.api.CalendarAPI;
import com.obnerel.tycooncalendar.network.ChooseStartPayload;

import java.time.LocalDate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client half of the date sync: shows the ask-screen and clears the mirror on logout. */
@EventBusSubscriber(modid = "tycooncalendar", value = Dist.CLIENT)
public final class ClientHandlers {

    private ClientHandlers() {}

    /**
     * A pending request to choose the start date — opened once the player is in game and no
     * other screen is shown.
     */
    private static LocalDate pendingAsk;

    @SubscribeEvent
    static void onTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Waits until the player exists and no screen is open, so the picker does not replace a
        // loading screen or another menu.
        if (pendingAsk == null || minecraft.player == null || minecraft.screen != null) {
            return;
        }

        LocalDate preset = pendingAsk;
        // Cleared before opening, so the picker opens once per askStart call.
        pendingAsk = null;
        minecraft.setScreen(new StartDateScreen(null,
                Component.translatable("tycooncalendar.screen.ask.title"),
                Component.translatable("tycooncalendar.screen.ask.hint"),
                preset,
                date -> PacketDistributor.sendToServer(new ChooseStartPayload(date.toEpochDay())),
                () -> {
                    if (minecraft.player != null) {
                        minecraft.player.displayClientMessage(
                                Component.translatable("tycooncalendar.start.later",
                                        CalendarAPI.formatShort(preset)).withStyle(ChatFormatting.GOLD),
                                false);
                    }
                }));
    }

    /** Queues the ask-screen, preset to {@code preset}, for the next tick it can open in. */
    public static void askStart(LocalDate preset) {
        // A later call replaces a preset that has not been shown yet.
        pendingAsk = preset;
    }

    // Drops the pending ask and the calendar state synced from the server.
    @SubscribeEvent
    static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        pendingAsk = null;
        // After logout, start(Level) falls back to the config. A pace of 0 counts as unset in
        // daysPerMcDay().
        CalendarAnchor.setClientStart(null);
        CalendarAnchor.setClientPace(0);
    }
}
