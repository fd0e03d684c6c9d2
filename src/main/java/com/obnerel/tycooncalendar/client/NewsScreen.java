/*
 * Builds a centred column of toggle buttons, one for each channel NewsChannels offers plus one for
 * the HUD date, with a Done button below them. Each toggle writes to ClientConfig, saves the spec
 * at once, then rebuilds its own label from the stored value.
 */
package com.obnerel.tycooncalendar.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Per-channel mutes, one toggle button each, plus the HUD date switch. Opened from the pause
 * menu and the {@code /news} client command; its Done returns to the screen that opened it.
 * Settings are saved to the client config only.
 */
public class NewsScreen extends Screen {

    private static final int ROW_H = 24;
    private static final int WIDTH = 260;

    private final Screen parent;

    public NewsScreen(Screen parent) {
        super(Component.translatable("tycooncalendar.news.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        List<NewsChannels> channels = NewsChannels.offered();
        int x = width / 2 - WIDTH / 2;
        // Centres the channel rows plus the date row, lifted 10 pixels and never above y 40 so the
        // title and hint stay clear. For example, height 240 with 4 channels gives 120 - 5*24/2 -
        // 10 = 50.
        int y = Math.max(40, height / 2 - (channels.size() + 1) * ROW_H / 2 - 10);
        for (NewsChannels channel : channels) {
            Button button = Button.builder(
                    label(channel.title(), !NewsChannels.muted(channel)), b -> {
                        // The label is read back from the config after setMuted, so it always
                        // shows the saved state.
                        NewsChannels.setMuted(channel, !NewsChannels.muted(channel));
                        b.setMessage(label(channel.title(), !NewsChannels.muted(channel)));
                    })
                    .bounds(x, y, WIDTH, 20)
                    .build();
            // The description falls back to an empty string when the language files have no entry
            // for it, so only channels with a translated description get a tooltip.
            if (!channel.description().getString().isEmpty()) {
                button.setTooltip(Tooltip.create(channel.description()));
            }
            addRenderableWidget(button);
            y += ROW_H;
        }

        // The HUD date switch shares this menu.
        Component date = Component.translatable("tycooncalendar.news.show_date");
        addRenderableWidget(Button.builder(label(date, ClientConfig.SHOW_DATE.get()), b -> {
            // DateHud reads SHOW_DATE every frame, so the change shows as soon as the screen
            // closes.
            ClientConfig.SHOW_DATE.set(!ClientConfig.SHOW_DATE.get());
            ClientConfig.SPEC.save();
            b.setMessage(label(date, ClientConfig.SHOW_DATE.get()));
        })
                .bounds(x, y + 6, WIDTH, 20)
                .build());

        // Sits one row below the date switch but is clamped to 28 pixels above the bottom edge.
        // For example, with rows starting at 50 and four channels, y ends at 146, so Done lands at
        // 186 unless the screen is shorter than 214.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(width / 2 - 100, Math.min(height - 28, y + 6 + ROW_H + 10), 200, 20)
                .build());
    }

    /** One toggle's face: {@code <name>: ON/OFF}, the state coloured green for on and red for off. */
    private static Component label(Component name, boolean on) {
        return Component.empty().append(name).append(": ").append(on
                ? CommonComponents.OPTION_ON.copy().withStyle(ChatFormatting.GREEN)
                : CommonComponents.OPTION_OFF.copy().withStyle(ChatFormatting.RED));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
        g.drawCenteredString(font,
                Component.translatable("tycooncalendar.news.hint").withStyle(ChatFormatting.GRAY),
                width / 2, 28, 0xAAAAAA);
    }

    @Override
    public void onClose() {
        // Returns to whichever screen opened this one. A null parent, as from /news, leaves no
        // screen open.
        minecraft.setScreen(parent);
    }
}
