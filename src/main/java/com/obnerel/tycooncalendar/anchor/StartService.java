package com.obnerel.tycooncalendar.anchor;

import com.obnerel.tycooncalendar.TycoonCalendar;
import com.obnerel.tycooncalendar.api.CalendarAPI;
import com.obnerel.tycooncalendar.api.CalendarEvent;
import com.obnerel.tycooncalendar.network.CalendarNetwork;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The operator-facing decisions about <em>which date</em> the world is on.
 *
 * <p>Sets, confirms and shifts the start anchor ({@link CalendarAnchor}) and
 * its pace, posts the {@link CalendarEvent} events on changes and asks an
 * operator for a start date while it is not confirmed.
 */
@EventBusSubscriber(modid = TycoonCalendar.MODID)
public final class StartService {

    private StartService() {
    }

    /**
     * Whether an operator was already asked for the start date since the server started.
     */
    private static boolean asked;

    /**
     * The epoch day seen on the last tick - the basis for {@link CalendarEvent.DaysPassed}.
     * {@code Long.MIN_VALUE} until the first tick after a start.
     */
    private static long lastToday = Long.MIN_VALUE;

    /**
     * Loads the world's anchor as soon as the server starts, drops any
     * leftover pending date and logs which date this world starts on.
     */
    @SubscribeEvent
    static void onServerStarting(ServerStartingEvent event) {
        // These statics outlive a server. Without this reset, a second world in the same game
        // would never be asked and would compare against the old world's day.
        asked = false;
        lastToday = Long.MIN_VALUE;

        // get() runs before clear(). A new world's anchor takes the pending date in create(); for
        // a loaded world, clear() drops the unused date so it cannot reach a later world.
        CalendarAnchor anchor = CalendarAnchor.get(event.getServer());
        PendingStart.clear();
        TycoonCalendar.LOGGER.info("Kalender: diese Welt beginnt am {}{}",
                anchor.start(), anchor.confirmed() ? "" : " (noch nicht bestaetigt)");
    }

    /**
     * Drops the cached anchor so that the next world does not inherit its date.
     */
    @SubscribeEvent
    static void onServerStopped(ServerStoppedEvent event) {
        CalendarAnchor.forget();
        // Without this, a later server start would post DaysPassed measured against this world's
        // last day.
        lastToday = Long.MIN_VALUE;
    }

    /**
     * Posts {@link CalendarEvent.DaysPassed} as soon as the date changes in the game.
     */
    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Today's epoch day is the start plus the whole days from CalendarAPI.day. Because this
        // runs every tick, the anchor is loaded or created here if needed.
        long today = CalendarAnchor.get(server).start().toEpochDay()
                + (long) Math.floor(CalendarAPI.day(server));
        long before = lastToday;
        lastToday = today;
        // No event fires on the first tick after a start. A jump or pace change can move the date
        // by many days or backwards; the event carries both dates as they are.
        if (before != Long.MIN_VALUE && before != today) {
            NeoForge.EVENT_BUS.post(new CalendarEvent.DaysPassed(server,
                    LocalDate.ofEpochDay(before), LocalDate.ofEpochDay(today)));
        }
    }

    /**
     * Sends every joining player the date, and asks the first player who
     * may choose, once per session, for a start date while it is not confirmed.
     */
    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // everyone gets the date - after all, it is on the HUD
        CalendarNetwork.sync(player);

        CalendarAnchor anchor = CalendarAnchor.get(player.server);
        // Players are never asked when the date is confirmed or they lack permission.
        if (anchor.confirmed() || asked || !canChoose(player)) {
            return;
        }
        // Set before the question goes out, so at most one player is asked per server session,
        // even if that player ignores it.
        asked = true;

        // prefer the dialogue; fall back to a chat message when it is not shown
        if (!CalendarNetwork.ask(player, anchor.start())) {
            player.sendSystemMessage(askMessage(anchor.start()));
        }
    }

    /**
     * Whether the player may pick the start date.
     */
    public static boolean canChoose(ServerPlayer player) {
        // operators, or the owner of a singleplayer world
        return player.hasPermissions(2)
                || player.server.isSingleplayerOwner(player.getGameProfile());
    }

    /**
     * Sets the world's start date, notifies via {@link CalendarEvent.StartChanged}, returns the outcome.
     */
    public static CalendarAnchor.Result set(MinecraftServer server, LocalDate date,
                                            boolean force) {
        CalendarAnchor anchor = CalendarAnchor.get(server);
        LocalDate before = anchor.start();
        CalendarAnchor.Result result = anchor.setStart(date, force);
        // Sync on every SET, even to the same date, because setStart also marks it confirmed. The
        // event fires only when the date actually moves.
        if (result == CalendarAnchor.Result.SET) {
            TycoonCalendar.LOGGER.info("Kalender: Start von {} auf {} gesetzt{}",
                    before, date, force ? " (force)" : "");
            // everyone must know immediately
            CalendarNetwork.syncAll(server);
            if (!before.equals(date)) {
                NeoForge.EVENT_BUS.post(
                        new CalendarEvent.StartChanged(server, before, date));
            }
        }
        return result;
    }

    /**
     * Shifts the start so that today shows {@code target}, without
     * touching the pace. Returns the date shown before.
     */
    public static LocalDate jump(MinecraftServer server, LocalDate target) {
        CalendarAnchor anchor = CalendarAnchor.get(server);
        // Today is read before the start moves. Example: today 2009-01-10 and target 2009-01-01
        // gives −9, so the start moves nine days back. This also confirms the date, without
        // setStart's REFUSED check.
        LocalDate today = CalendarAPI.today(server);
        LocalDate before = anchor.start();
        // move the start by the distance from today to the target
        anchor.set(before.plusDays(ChronoUnit.DAYS.between(today, target)), true);
        CalendarNetwork.syncAll(server);
        if (!before.equals(anchor.start())) {
            NeoForge.EVENT_BUS.post(
                    new CalendarEvent.StartChanged(server, before, anchor.start()));
        }
        return today;
    }

    /**
     * Sets the world's pace live - today's date does not move.
     */
    public static void pace(MinecraftServer server, int pace) {
        CalendarAnchor anchor = CalendarAnchor.get(server);
        // Compared by effective pace, so storing the value the config already gives changes
        // nothing and posts no event.
        int before = anchor.effectivePace();
        anchor.changePace(pace, server.overworld().getDayTime());
        CalendarNetwork.syncAll(server);
        if (before != anchor.effectivePace()) {
            NeoForge.EVENT_BUS.post(
                    new CalendarEvent.PaceChanged(server, before, anchor.effectivePace()));
        }
    }

    /**
     * Applies a date chosen in the dialogue via {@link StartService#set}
     * and tells the player whether it was set.
     */
    public static void choose(ServerPlayer player, LocalDate date) {
        // force is false here: once the date is confirmed, a dialogue answer is refused and the
        // player sees the locked date in red.
        if (set(player.server, date, false) == CalendarAnchor.Result.SET) {
            player.sendSystemMessage(Component.translatable(
                    "tycooncalendar.start.set", CalendarAPI.formatShort(date)));
        } else {
            player.sendSystemMessage(Component.translatable("tycooncalendar.start.locked",
                    CalendarAPI.formatShort(CalendarAnchor.get(player.server).start()))
                    .withStyle(ChatFormatting.RED));
        }
    }

    /**
     * The question about the start date, with a clickable command that is
     * put into the chat - adjust the date in it and send it.
     */
    private static Component askMessage(LocalDate current) {
        // SUGGEST_COMMAND only fills the chat input; the player edits the YYYY-MM-DD date and
        // sends it.
        String command = "/kalender start " + current;
        return Component.translatableWithFallback("tycooncalendar.start.ask.chat",
                        "This world begins on %s for now. Which year should it start in? %s",
                        Component.literal(current.toString()),
                        Component.literal(command)
                                .withStyle(style -> style
                                        .withColor(ChatFormatting.AQUA)
                                        .withUnderlined(true)
                                        .withClickEvent(new ClickEvent(
                                                ClickEvent.Action.SUGGEST_COMMAND, command))
                                        .withHoverEvent(new HoverEvent(
                                                HoverEvent.Action.SHOW_TEXT,
                                                Component.translatableWithFallback(
                                                        "tycooncalendar.start.ask.hover",
                                                        "Click to put the command into the chat"
                                                                + " - adjust the date and send it.")))))
                .withStyle(ChatFormatting.GOLD);
    }
}
