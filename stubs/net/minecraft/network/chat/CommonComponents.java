// Stand-in for the game: texts its screens share.
package net.minecraft.network.chat;

public final class CommonComponents {
    /**
     * The game's constants are plain translatables, without fallbacks.
     */
    public static final Component GUI_DONE = Component.translatableWithFallback("gui.done", "Done");
    public static final Component GUI_CANCEL = Component.translatableWithFallback("gui.cancel", "Cancel");
    public static final Component OPTION_ON = Component.translatableWithFallback("options.on", "ON");
    public static final Component OPTION_OFF = Component.translatableWithFallback("options.off", "OFF");

    private CommonComponents() {}
}
