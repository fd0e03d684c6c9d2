package com.obnerel.tycooncalendar.api;

import com.obnerel.tycooncalendar.Config;
import com.obnerel.tycooncalendar.anchor.CalendarAnchor;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * The tycooncalendar public API — the one file other mods read the world calendar through.
 */
public final class CalendarAPI {

    /**
     * Static entry points only; the class is never instantiated.
     */
    private CalendarAPI() {}

    // --- Start date & pace -----------------------------------------------------------------

    /**
     * The start date of {@code level}'s world: the server's anchor on a server level, otherwise
     * the start synced to the client, falling back to the configured start date.
     */
    public static LocalDate start(Level level) {
        // A server level reads the world's anchor. A client level, or a server level with no
        // server, falls through to the synced start and then to the config.
        if (!level.isClientSide()) {
            MinecraftServer server = level.getServer();
            if (server != null) {
                return start(server);
            }
        }
        LocalDate synced = CalendarAnchor.clientStart();
        return synced != null ? synced : Config.startDate();
    }

    /** The start date stored in the server's calendar anchor. */
    public static LocalDate start(MinecraftServer server) {
        return CalendarAnchor.get(server).start();
    }

    /** Whether the server's start date has been confirmed. */
    public static boolean startConfirmed(MinecraftServer server) {
        return CalendarAnchor.get(server).confirmed();
    }

    /**
     * The configured start date.
     *
     * @deprecated Use {@link #start(Level)} or {@link #start(MinecraftServer)}.
     */
    @Deprecated
    public static LocalDate start() {
        return Config.startDate();
    }

    /** The current anchor's start date, or the configured start date when there is none. */
    private static LocalDate currentStart() {
        LocalDate start = CalendarAnchor.current();
        return start != null ? start : Config.startDate();
    }

    /**
     * How many calendar days pass per MC day: the server's pace, else the pace synced to the
     * client, else {@code Config.DAYS_PER_MC_DAY}.
     */
    public static int daysPerMcDay() {
        // A pace of zero or below counts as unset, so the next source is tried.
        int world = CalendarAnchor.serverPace();
        if (world > 0) return world;

        int synced = CalendarAnchor.clientPace();
        return synced > 0 ? synced : Config.DAYS_PER_MC_DAY.get();
    }

    /** MC ticks per world day under the current pace (24000 / daysPerMcDay). */
    public static double ticksPerDay() {
        // At pace 4, for example, a world day lasts 24000 / 4 = 6000 ticks.
        return 24000.0 / daysPerMcDay();
    }

    // --- Time & date ----------------------------------------------------------------------

    /**
     * The current world day of {@code level}, recomputed from its dayTime on every call. The
     * result is fractional (time of day rides in the decimals); day boundaries fall at MC
     * midnight (dayTime 18000).
     */
    public static double day(Level level) {
        // The +6000 shift puts whole days at MC midnight. At pace 1, dayTime 18000 gives (18000 +
        // 6000) / 24000 = 1.0, and sunrise (dayTime 0) gives 0.25. At pace 2, dayTime 6000 gives
        // 12000 * 2 / 24000 = 1.0. dayTime keeps growing across days, so the result keeps
        // counting.
        return (level.getDayTime() + 6000L) * (double) daysPerMcDay() / 24000.0;
    }

    /** {@link #day(Level)} read off the server's overworld. */
    public static double day(MinecraftServer server) {
        return day(server.overworld());
    }

    /** The calendar date of {@code level}: the start date plus today's whole days. */
    public static LocalDate today(Level level) {
        // Only whole days are added; the fraction (time of day) is dropped.
        return start(level).plusDays((long) day(level));
    }

    /** {@link #today(Level)} read off the server's overworld. */
    public static LocalDate today(MinecraftServer server) {
        return today(server.overworld());
    }

    // --- Day <-> date conversion -----------------------------------------------------------

    /** The calendar date on which world day {@code day} falls, under {@code level}'s start. */
    public static LocalDate date(Level level, double day) {
        // Math.floor sends a negative fractional day to the earlier date: -0.5 gives start - 1.
        return start(level).plusDays((long) Math.floor(day));
    }

    /** The world day under which {@code date} begins, under {@code level}'s start. */
    public static double dayOf(Level level, LocalDate date) {
        // The result is always a whole number. A date before the start gives a negative day.
        return ChronoUnit.DAYS.between(start(level), date);
    }

    /** @deprecated Use {@link #date(Level, double)}. */
    @Deprecated
    public static LocalDate date(double day) {
        // Uses the current anchor, which is not tied to any level.
        return currentStart().plusDays((long) Math.floor(day));
    }

    /** @deprecated Use {@link #dayOf(Level, LocalDate)}. */
    @Deprecated
    public static double dayOf(LocalDate date) {
        return ChronoUnit.DAYS.between(currentStart(), date);
    }

    // --- Formatting ------------------------------------------------------------------------

    /** Full date with weekday, day of month, month name and year. */
    public static Component format(LocalDate date) {
        return Component.translatable("tycooncalendar.date.full",
                Component.translatable("tycooncalendar.weekday."
                        + date.getDayOfWeek().getValue()),
                date.getDayOfMonth(),
                Component.translatable("tycooncalendar.month."
                        + date.getMonthValue()),
                date.getYear());
    }

    /** Short date for compact UI labels: day of month, month name and year. */
    public static Component formatShort(LocalDate date) {
        return Component.translatable("tycooncalendar.date.short",
                date.getDayOfMonth(),
                Component.translatable("tycooncalendar.month."
                        + date.getMonthValue()),
                date.getYear());
    }
}
