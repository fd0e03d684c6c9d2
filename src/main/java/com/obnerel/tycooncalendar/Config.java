/*
 * Defines the mod's common config: a start date string and a whole-number factor of calendar days
 * per Minecraft day, both built from one shared builder into SPEC. startDate() turns the stored
 * text into a LocalDate and falls back to the default when the text won't parse or the config
 * isn't loaded yet.
 */
package com.obnerel.tycooncalendar;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config: the calendar start date and the conversion factor.
 *
 * The fictional date is computed from the world time.
 */
public final class Config {

    private Config() {}

    /**
     * Must be declared before the entries and SPEC, because static initializers run top to bottom
     * and the later fields call this builder.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<String> START_DATE = BUILDER
            .comment(
                    "The first morning of NEW worlds, as YYYY-MM-DD - the preset of the choice on the",
                    "\"Create New World\" screen, and what a new server world starts on until an operator picks",
                    "a date. Every world stores its own start the first time it runs",
                    "(data/tycooncalendar_anchor.dat), so changing this never moves a world that exists.",
                    "Worlds that ran before the start was stored keep this value (and the pace they ran at). The default is Data",
                    "Center's (the day before Bitcoin's first block), so both mods show the same date.")
            .define("calendar.startDate", "2008-12-31", value -> {
                try {
                    // String.valueOf turns a non-string value into text before parsing, so it is
                    // rejected instead of throwing a ClassCastException; for example "2008-12-31"
                    // passes and "2008-12-32" fails.
                    LocalDate.parse(String.valueOf(value));
                    return true;
                } catch (DateTimeParseException e) {
                    return false;
                }
            });

    /**
     * The spec rejects values outside 1 to 365, so the factor read here is always positive.
     */
    public static final ModConfigSpec.IntValue DAYS_PER_MC_DAY = BUILDER
            .comment(
                    "How many calendar days pass in one Minecraft day (20 minutes). 24 (since 2026-09-26, before 12):",
                    "a calendar day every 50 seconds, a year in about five hours of play.",
                    "",
                    "The date is worked out from the world's time, not stored: changing this on a world in",
                    "progress moves its date - unless the world has its own pace (/calendar tempo, or it ran",
                    "before this mod was installed). Safe before the first world; think twice afterwards.")
            .defineInRange("calendar.daysPerMcDay", 24, 1, 365);

    /**
     * Built after both entries so that both belong to the spec; any entry defined below this line
     * would be left out of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * The configured start date; falls back to the default when the value
     * cannot be parsed or the config is not loaded yet.
     */
    public static LocalDate startDate() {
        try {
            return LocalDate.parse(START_DATE.get());
        } catch (DateTimeParseException | IllegalStateException e) {
            // The default is the literal "2008-12-31", which parses, so this fallback does not
            // throw again.
            return LocalDate.parse(START_DATE.getDefault());
        }
    }
}
