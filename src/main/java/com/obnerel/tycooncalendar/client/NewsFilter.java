package com.obnerel.tycooncalendar.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * The news filter: every system chat line is matched against the registered
 * {@link NewsChannels channels} and dropped when its channel is muted in
 * {@link ClientConfig#MUTED_NEWS}. Unclaimed lines always pass.
 */
@EventBusSubscriber(modid = "tycooncalendar", value = Dist.CLIENT)
public final class NewsFilter {

    private NewsFilter() {}

    /** System lines only — action-bar messages are left alone. */
    @SubscribeEvent
    static void onChat(ClientChatReceivedEvent.System event) {
        // Overlay lines are action-bar messages.
        if (event.isOverlay()) {
            return;
        }
        NewsChannels channel = NewsChannels.of(event.getMessage());
        if (channel != null && NewsChannels.muted(channel)) {
            // A cancelled line never reaches the chat.
            event.setCanceled(true);
        }
    }

    /**
     * Adds a button to the pause menu (top-left) that opens the news screen; its Done returns
     * to the pause menu.
     */
    @SubscribeEvent
    static void onPauseMenu(ScreenEvent.Init.Post event) {
        // showsPauseMenu() is false for a pause without a menu, so no button is added there.
        if (event.getScreen() instanceof PauseScreen pause && pause.showsPauseMenu()) {
            // The pause screen is passed as parent, so Done returns to it.
            event.addListener(Button.builder(Component.translatable("tycooncalendar.news.button"),
                    b -> Minecraft.getInstance().setScreen(new NewsScreen(pause)))
                    .bounds(4, 4, 80, 20)
                    .build());
        }
    }

    /**
     * The client-side {@code /news} command, opening the news screen.
     */
    @SubscribeEvent
    static void onClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("news")
                // Deferred to the main thread instead of opening the screen mid-command.
                .executes(context -> {
                    Minecraft mc = Minecraft.getInstance();
                    mc.tell(() -> mc.setScreen(new NewsScreen(null)));
                    // 1 reports the command as successful.
                    return 1;
                }));
    }
}
