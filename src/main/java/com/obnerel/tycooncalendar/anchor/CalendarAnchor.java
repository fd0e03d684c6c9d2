package com.obnerel.tycooncalendar.anchor;

import com.obnerel.tycooncalendar.Config;
import com.obnerel.tycooncalendar.TycoonCalendar;

import java.time.LocalDate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.Nullable;

/**
 * The world's calendar anchor, stored in the {@code data} directory of the save:
 * <ul>
 *   <li><b>{@link #start}</b> - the calendar date of the world's day 0.</li>
 *   <li><b>{@link #pace}</b> - this world's conversion factor in
 *       calendar days per MC day. Zero means nothing is stored and the
 *       config factor counts; {@link #changePace} sets it.</li>
 * </ul>
 * Worlds that already ran when the anchor is first created keep the config
 * start date and the pace they ran at: Data Center's factor when that mod
 * is installed, otherwise this mod's config factor.
 * <br>
 * A new world starts on the date picked on the "Create New World" screen
 * ({@link PendingStart}); without one it starts on the config date,
 * unconfirmed, until an operator picks a date ({@link StartService}).
 */
public final class CalendarAnchor extends SavedData {

    /** Name of the file under {@code data/}: {@code data/tycooncalendar_anchor.dat}. */
    public static final String NAME = "tycooncalendar_anchor";

    public static final String KEY_START = "StartEpochDay";
    public static final String KEY_CONFIRMED = "Confirmed";
    public static final String KEY_PACE = "Pace";

    // Single-entry cache of the anchor for the last server asked.
    private static volatile MinecraftServer cachedServer;
    /**
     * Both fields are set together in get() and cleared in forget(). A hit needs the very same
     * server object, so a later server for the same save reads from its storage again.
     */
    private static volatile CalendarAnchor cached;
    // The values as received from the server, kept apart from the server
    // cache; current() falls back to them when no server anchor is cached.
    private static volatile LocalDate clientStart;
    /**
     * Stays 0 until the server sends a pace; setClientPace clamps negatives to zero.
     */
    private static volatile int clientPace;

    /** The calendar date of the world's day 0. */
    private LocalDate start;
    /** Whether the start date is fixed (picked at creation or confirmed by an operator). */
    private boolean confirmed;
    /**
     * This world's pace in calendar days per MC day. Zero means: nothing
     * stored - the config factor counts.
     */
    private int pace;

    private CalendarAnchor(LocalDate start, boolean confirmed) {
        this.start = start;
        this.confirmed = confirmed;
    }

    /**
     * Creates the anchor for a world, without a pace of its own.
     */
    public static CalendarAnchor fresh(boolean ranBefore, @Nullable LocalDate picked,
                                       LocalDate fallback) {
        return fresh(ranBefore, picked, fallback, 0);
    }

    /**
     * Creates the anchor for a world: a world that ran before gets
     * {@code fallback} as its confirmed start and {@code oldPace} as its
     * pace; otherwise a picked date counts as confirmed, and without one
     * the fallback waits unconfirmed until an operator picks a date.
     */
    public static CalendarAnchor fresh(boolean ranBefore, @Nullable LocalDate picked,
                                       LocalDate fallback, int oldPace) {
        if (ranBefore) {
            // a world that ran before never gets a date question;
            // the pace it ran at counts from here on.
            CalendarAnchor anchor = new CalendarAnchor(fallback, true);
            // A negative old pace is stored as 0, which means the config factor counts.
            anchor.pace = Math.max(0, oldPace);
            return anchor;
        }
        if (picked != null) {
            return new CalendarAnchor(picked, true);
        }
        return new CalendarAnchor(fallback, false);
    }

    /** Loads a persisted anchor; the config date only as a fallback for a missing start. */
    public static CalendarAnchor load(CompoundTag tag, HolderLookup.Provider registries) {
        // A missing start falls back to the current config date. A missing Confirmed reads as
        // false, so such a world is still asked for a date.
        LocalDate start = tag.contains(KEY_START)
                ? LocalDate.ofEpochDay(tag.getLong(KEY_START))
                : Config.startDate();
        CalendarAnchor anchor = new CalendarAnchor(start, tag.getBoolean(KEY_CONFIRMED));
        // A missing Pace reads as 0 and negatives become 0; either way the config factor counts.
        anchor.pace = Math.max(0, tag.getInt(KEY_PACE));
        return anchor;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong(KEY_START, start.toEpochDay());
        tag.putBoolean(KEY_CONFIRMED, confirmed);
        // Zero is not written, so load() reads it back as 0 and the config factor keeps counting.
        if (pace > 0) {
            tag.putInt(KEY_PACE, pace);
        }
        return tag;
    }

    /** The anchor stored in the overworld of {@code server}, cached per server. */
    public static CalendarAnchor get(MinecraftServer server) {
        CalendarAnchor anchor = cached;
        // Compared by identity: the cached anchor belongs to exactly one server instance.
        if (anchor != null && cachedServer == server) {
            return anchor;
        }
        // The factory runs create() only when the save has no anchor yet; otherwise load() reads
        // the stored one.
        anchor = server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(() -> create(server),
                        CalendarAnchor::load, null),
                NAME);
        cachedServer = server;
        cached = anchor;
        return anchor;
    }

    /**
     * Creates the anchor the first time a world runs with this mod and
     * logs the start it settles on.
     */
    private static CalendarAnchor create(MinecraftServer server) {
        // whether the world ran before is decided from its game time
        long gameTime = server.overworld().getGameTime();
        // Taken even for a world that ran before, where it is ignored. Taking it clears the date
        // so it cannot reach another world.
        LocalDate picked = PendingStart.take();
        // an existing world keeps the pace it ran at
        CalendarAnchor anchor = fresh(gameTime > 0, picked, Config.startDate(),
                gameTime > 0 ? legacyPace() : 0);
        // Marked dirty right away so the first save writes the file, and a later start loads it
        // instead of deciding again.
        anchor.setDirty();
        if (gameTime > 0) {
            TycoonCalendar.LOGGER.info(
                    "Kalender: bestehende Welt (Spielzeit {}), Start {} und Tempo {} festgeschrieben",
                    gameTime, anchor.start, anchor.pace);
        } else if (anchor.confirmed) {
            TycoonCalendar.LOGGER.info(
                    "Kalender: neue Welt beginnt am {} (beim Erstellen gewaehlt)", anchor.start);
        } else {
            TycoonCalendar.LOGGER.info(
                    "Kalender: neue Welt beginnt vorerst am {} (Config) - ein Operator kann"
                    + " mit /kalender start ein anderes Datum waehlen", anchor.start);
        }
        return anchor;
    }

    /**
     * The pace an existing world ran at so far: where Data Center is
     * installed, its factor is taken over - otherwise this mod's own
     * config factor.
     */
    public static int legacyPace() {
        // ModList can be null before the loader is set up; then this mod's own config factor is
        // used.
        if (ModList.get() != null && ModList.get().isLoaded("datacenter")) {
            // looked up by reflection so this class loads without the mod
            try {
                Object value = Class.forName("com.example.datacenter.Config")
                        .getField("FICTIONAL_DAYS_PER_MC_DAY").get(null);
                // Only a positive IntValue counts. A field of another type or a factor of 0 or
                // less gives Data Center's default.
                if (value instanceof ModConfigSpec.IntValue pace
                        && pace.get() > 0) {
                    return pace.get();
                }
                // no usable factor: fall back to Data Center's default
                return DATA_CENTER_DEFAULT_PACE;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                TycoonCalendar.LOGGER.warn(
                        "Kalender: Tempo von Data Center nicht lesbar ({}), nehme {}",
                        e.toString(), DATA_CENTER_DEFAULT_PACE);
                return DATA_CENTER_DEFAULT_PACE;
            }
        }
        return Config.DAYS_PER_MC_DAY.get();
    }

    /** Drops cached anchors - must run when a server shuts down, or a
     *  following world could inherit the date of the previous one. */
    public static void forget() {
        cached = null;
        cachedServer = null;
    }

    /** The current start anchor (the date of day 0 of the world). */
    public LocalDate start() {
        return start;
    }

    /** Whether the start date is fixed. */
    public boolean confirmed() {
        return confirmed;
    }

    /**
     * Sets the start anchor and its confirmation state, marks the data dirty.
     * <p>
     * {@link #setStart(LocalDate, boolean)} adds the check against moving a
     * confirmed start.
     */
    public void set(LocalDate start, boolean confirmed) {
        this.start = start;
        this.confirmed = confirmed;
        setDirty();
    }

    /**
     * This world's own pace in calendar days per MC day - zero as long as
     * the config factor counts.
     */
    public int pace() {
        return pace;
    }

    /**
     * The factor that actually counts for the date: this world's own, or
     * the config factor as long as nothing has been stored.
     */
    public int effectivePace() {
        // Read live: while pace is 0, any change to the config factor moves this world's date.
        return pace > 0 ? pace : Config.DAYS_PER_MC_DAY.get();
    }

    /**
     * Data Center's default pace, used when its configured factor cannot be read.
     * <p>
     * Kept in this class - {@link #legacyPace()} reads Data Center's config
     * through reflection and must not force any class of Data Center to be loaded.
     */
    public static final int DATA_CENTER_DEFAULT_PACE = 12;

    /**
     * Switches to a new factor without the fictional date jumping: the
     * start is shifted so that the current day stays the same at the new
     * pace. Returns the new anchor date.
     *
     * @param newPace the new pace factor (clamped to non-negative)
     * @param dayTime the current day time of the world
     */
    public LocalDate changePace(int newPace, long dayTime) {
        // Days since start: (dayTime + 6000) × pace / 24000. The +6000 makes whole days fall on
        // dayTime 18000, 42000 and so on. This must use the old effective pace, before pace is
        // replaced. Example: dayTime 1000 at pace 12 gives 7000 × 12 / 24000 = 3.5, so today is
        // start + 3.
        double oldDay = (double) (dayTime + 6000L) * effectivePace() / 24000.0;
        LocalDate today = start.plusDays((long) Math.floor(oldDay));
        this.pace = Math.max(0, newPace);
        // The same formula at the new pace, which is the config factor when newPace is 0.
        // Continuing the example: pace 24 gives 7, so the start becomes today − 7, four days
        // earlier than before. Only the whole day is kept, not the time within it.
        double newDay = (double) (dayTime + 6000L) * effectivePace() / 24000.0;
        this.start = today.minusDays((long) Math.floor(newDay));
        setDirty();
        return start;
    }

    /**
     * This world's stored pace as the server sees it - zero when none is
     * stored or no anchor is cached.
     */
    public static int serverPace() {
        // Unlike current(), this has no fallback to the values received by the client.
        CalendarAnchor anchor = cached;
        return anchor != null ? anchor.pace : 0;
    }

    /** Outcome of {@link #setStart(LocalDate, boolean)}. */
    public enum Result {
        /** The start date was changed. */
        SET,
        /** The date is confirmed already and may not be moved without force. */
        REFUSED
    }

    /** Sets the start date; refuses once confirmed, unless {@code force} is given. */
    public Result setStart(LocalDate date, boolean force) {
        // force only bypasses the confirmation check; every successful set confirms the date.
        if (confirmed && !force) {
            return Result.REFUSED;
        }
        set(date, true);
        return Result.SET;
    }

    // ---- Server and client view of the date ----------------------------

    /** The start date: the server's cached anchor, otherwise the one received by the client. */
    @Nullable
    public static LocalDate current() {
        // Where a server anchor is cached, as on an integrated server, it wins over the values
        // sent to the client.
        CalendarAnchor anchor = cached;
        if (anchor != null) {
            return anchor.start;
        }
        return clientStart;
    }

    /**
     * Stores the start date received from the server (null clears it).
     */
    public static void setClientStart(@Nullable LocalDate start) {
        clientStart = start;
    }

    /**
     * The start date received from the server, or null.
     */
    @Nullable
    public static LocalDate clientStart() {
        return clientStart;
    }

    /**
     * The pace received from the server.
     */
    public static int clientPace() {
        return clientPace;
    }

    public static void setClientPace(int pace) {
        clientPace = Math.max(0, pace);
    }
}
