package com.obnerel.tycooncalendar.client;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side settings of Tycoon Calendar.
 */
public final class ClientConfig {

    /**
     * Every setting must be defined on this builder before SPEC is built below. A value defined
     * after build() would not be part of the spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SHOW_DATE = BUILDER
            .comment("Show today's date in the top left corner of the screen (hidden with F1"
                    + " and while F3 is open).")
            .define("hud.showDate", true);

    /** Ids of news channels the player muted — their system lines are kept out of the chat. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MUTED_NEWS = BUILDER
            .comment("News channels kept out of the chat (ids from the news menu: pause menu"
                    + " > News, or /news).")
            .defineListAllowEmpty("news.muted", List.of(),
                    () -> "", o -> o instanceof String);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {}
}
