package com.obnerel.tycooncalendar.anchor;

import java.time.LocalDate;

import org.jetbrains.annotations.Nullable;

/**
 * A date picked on the "Create New World" screen that travels to the world
 * before it exists - the one {@link CalendarAnchor} takes when it creates
 * the start anchor.
 * <p>
 * The screen writes, {@link #take()} reads.
 */
public final class PendingStart {

    private PendingStart() {
    }

    /**
     * volatile: the screen writes this and the server reads it when it creates the anchor,
     * possibly on another thread.
     */
    private static volatile LocalDate pending;

    /** Stores the date for the next world to be created; null clears it. */
    public static void set(@Nullable LocalDate date) {
        pending = date;
    }

    /**
     * The pending date without clearing it.
     *
     * @implNote The pending value is either set by the "Create world" screen
     * (via {@link #set(LocalDate)}) or consumed by {@link #take()}. Between
     * those two events this method returns the most recently set value or
     * {@code null} if none was set.
     */
    @Nullable
    public static LocalDate peek() {
        return pending;
    }

    /**
     * Returns the pending date and clears it.
     */
    @Nullable
    public static synchronized LocalDate take() {
        // Reading and clearing happen under one lock, so two take() calls can never both get the
        // same date.
        LocalDate date = pending;
        pending = null;
        return date;
    }

    /**
     * Drops a leftover value, so it cannot reach a later world's creation.
     */
    public static void clear() {
        pending = null;
    }
}
