package com.obnerel.tycooncalendar.api;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/**
 * Calendar events posted by Tycoon Calendar on the server side.
 */
public abstract class CalendarEvent extends Event {

    /**
     * Every calendar event carries the server it was posted for.
     */
    private final MinecraftServer server;

    protected CalendarEvent(MinecraftServer server) {
        this.server = server;
    }

    /** The server the event belongs to. */
    public MinecraftServer server() {
        return server;
    }

    /**
     * The calendar date rolled over. {@code from --> to} is usually a single day, but may span
     * several days — check {@link #days()}.
     */
    public static final class DaysPassed extends CalendarEvent {

        private final LocalDate from;
        private final LocalDate to;

        public DaysPassed(MinecraftServer server, LocalDate from, LocalDate to) {
            super(server);
            this.from = from;
            this.to = to;
        }

        /** The date before the rollover. */
        public LocalDate from() {
            return from;
        }

        /** The date now in effect. */
        public LocalDate to() {
            return to;
        }

        /**
         * Days between {@code from} and {@code to}: 1 for a normal day. Zero or negative means
         * the date went backwards.
         */
        public long days() {
            // The end date is exclusive: from the 1st to the 3rd gives 2, and the same date gives
            // 0.
            return ChronoUnit.DAYS.between(from, to);
        }
    }

    /**
     * The global start date changed while a world is live. Dates derived from the old start
     * shift; mods deriving absolute dates should re-derive.
     */
    public static final class StartChanged extends CalendarEvent {

        /**
         * Both values are start dates, not the current date.
         */
        private final LocalDate before;
        private final LocalDate now;

        public StartChanged(MinecraftServer server, LocalDate before, LocalDate now) {
            super(server);
            this.before = before;
            this.now = now;
        }

        /** The global start date before the change. */
        public LocalDate before() {
            return before;
        }

        /** The global start date now in effect. */
        public LocalDate now() {
            return now;
        }
    }

    /**
     * The pace ({@link CalendarAPI#daysPerMcDay()}) changed at runtime.
     */
    public static final class PaceChanged extends CalendarEvent {

        /**
         * Pace values are calendar days per MC day, as returned by CalendarAPI.daysPerMcDay().
         */
        private final int before;
        private final int now;

        public PaceChanged(MinecraftServer server, int before, int now) {
            super(server);
            this.before = before;
            this.now = now;
        }

        /** The pace before the change. */
        public int before() {
            return before;
        }

        /** The pace now in effect. */
        public int now() {
            return now;
        }
    }
}
