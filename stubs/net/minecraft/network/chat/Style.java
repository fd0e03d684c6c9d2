// Stand-in for the game: colour, underline and click and hover actions of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable ChatFormatting color, boolean underlined, @Nullable ClickEvent clickEvent,
                    @Nullable HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    /**
     * Stores any format; the game keeps only colour formats, others giving no colour.
     */
    public Style withColor(ChatFormatting color) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }
}
