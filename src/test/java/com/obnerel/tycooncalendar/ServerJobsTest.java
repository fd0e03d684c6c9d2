/*
 * Types server commands into the shared launcher and checks their chat replies, colours, saved
 * files and calendar state. The tests cover the loaded configs and payloads, reading and setting
 * the start, operator-only changes, jumping to a date, the pace and its bounds, storage per world,
 * taking the pace from the other mod's config for a world that ran without an anchor file, and the
 * events posted on the game's event bus. Error replies are recognised by their red colour.
 */
package com.obnerel.tycooncalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.obnerel.tycooncalendar.api.CalendarAPI;
import com.obnerel.tycooncalendar.api.CalendarEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** The server-side jobs, typed into the launcher: a new world is on day 6 (dayTime 1 at 24 days a game day). */
class ServerJobsTest extends Launched {

    /**
     * Colour of the newest line in the local chat; this fails if the chat is empty.
     */
    private static ChatFormatting lastColour() {
        return mc().chat.get(mc().chat.size() - 1).getStyle().color();
    }

    @Test
    void modLoadsItsConfigsAndPayloads() throws IOException {
        // LOG holds what the launcher printed to the error stream while the mod loaded.
        see(LOG, "tycooncalendar loaded", "tycooncalendar client setup");
        see(Files.readString(DIR.resolve("config/tycooncalendar-common.toml")),
                "#The first morning of NEW worlds", "startDate = \"2008-12-31\"", "daysPerMcDay = 24");
        see(Files.readString(DIR.resolve("config/tycooncalendar-client.toml")), "showDate = true", "muted = []");
        // Exactly these three client-bound payloads are registered, compared as id strings.
        assertEquals(Set.of("tycooncalendar:start_date", "tycooncalendar:pace", "tycooncalendar:ask_start"),
                Set.copyOf(PayloadRegistrar.TO_CLIENT.keySet().stream().map(Object::toString).toList()));
    }

    @Test
    void todayInFull() {
        see(run("play today", "/kalender"), "chat: Today is Tuesday, 6 January 2009.");
        // /calendar is an alias that gives the same reply.
        see(run("/calendar"), "chat: Today is Tuesday, 6 January 2009.");
        run("quit");
    }

    @Test
    void startShownSetRefusedAndForced() {
        see(run("play start", "/kalender start"), "This world begins on 31 December 2008 for now");
        see(run("/kalender start 1999-05-05", "/kalender start"), "The world now begins on 5 May 1999.",
                "This world began on 5 May 1999.");
        // A year alone reads as 1 January of that year, and once the start is fixed a plain set is
        // refused in red.
        see(run("/kalender start 2001"), "The start is fixed on 5 May 1999 already.");
        assertEquals(ChatFormatting.RED, lastColour());
        // force overrides the fixed start and warns in red with the old date.
        see(run("/kalender start 2001 force"), "The world now begins on 1 January 2001.",
                "Forced: the start was 5 May 1999");
        assertEquals(ChatFormatting.RED, lastColour());
        // Forcing the date that is already set changes nothing, so no warning is given.
        notSee(run("/kalender start 2001 force"), "Forced");
        // Impossible dates and day-first order are both rejected.
        see(run("/kalender start 2001-02-30", "/kalender start 01-02-2001"), "Not a date: 2001-02-30",
                "Not a date: 01-02-2001");
        see(run("/kalender start"), "This world began on 1 January 2001.");
        run("quit");
    }

    @Test
    void onlyOperatorsChangeTheCalendar() {
        run("play guests");
        ClientPacketListener client = new ClientPacketListener(null, Set.of());
        ServerPlayer guest = server().getPlayerList().placeNewPlayer(client, new GameProfile(UUID.randomUUID(), "Guest"));
        // Three of these change the calendar and two only read it, so the guest gets three red
        // refusals and two normal replies.
        for (String command : List.of("kalender start 1999-01-01", "kalender datum 1999-01-01", "kalender tempo 5",
                "kalender start", "kalender tempo")) {
            server().getCommands().performPrefixedCommand(guest.createCommandSourceStack(), command);
        }
        assertEquals(3, client.chat.stream().filter(line -> line.getStyle().color() == ChatFormatting.RED).count());
        String chat = String.join("\n", client.chat.stream().map(Component::getString).toList());
        see(chat, "This world begins on 31 December 2008 for now", "Pace: 24 ");
        // The start is unchanged, so today is still day 6.
        see(run("/kalender"), "Today is Tuesday, 6 January 2009.");
        run("quit");
    }

    @Test
    void jumpMovesTodayButNotTheClock() {
        run("play jump");
        long dayTime = server().overworld().getDayTime();
        // Setting today shifts the start instead of the clock, and the reply names the previous
        // date.
        see(run("/kalender datum 2010-01-01"), "Today is now Friday, 1 January 2010 (it was 6 January 2009).");
        see(run("/calendar date 1990-06-01"), "Today is now Friday, 1 June 1990 (it was 1 January 2010).");
        // Across both commands the world clock moved by only 2 ticks, so no time was skipped.
        assertEquals(dayTime + 2, server().overworld().getDayTime());
        // The start moves so that today stays day 6: 1 June 1990 minus six days is 26 May 1990.
        see(run("/kalender", "/kalender start"), "Today is Friday, 1 June 1990.", "This world began on 26 May 1990.");
        run("quit");
    }

    @Test
    void paceShownSetAndBounded() {
        see(run("play pace", "/kalender tempo"),
                "Pace: 24 calendar days a Minecraft day, a calendar day every 50 seconds, a year in 5.1 hours.");
        // Changing the pace keeps today the same. 24000 ticks spread over 5 days is 4800 ticks, or
        // 240 seconds at 20 ticks a second, just as 24 days gives 1000 ticks, or 50 seconds.
        see(run("/kalender tempo 5"), "Today is Tuesday, 6 January 2009.",
                "Pace set to 5 calendar days a Minecraft day, a calendar day every 240 seconds, a year in 24.4 hours.");
        assertEquals(4800.0, CalendarAPI.ticksPerDay());
        // Both values lie outside the allowed range and are refused, so the pace stays at 5.
        run("/kalender tempo 0", "/kalender tempo 366");
        assertEquals(ChatFormatting.RED, lastColour());
        see(run("/kalender tempo"), "Pace: 5 ");
        run("quit");
    }

    @Test
    void eachWorldKeepsItsOwnStart() {
        see(run("play keep", "/kalender start"), "This world begins on 31 December 2008 for now");
        run("/kalender start 1999-05-05", "quit");
        // The start is saved in the world's own data file.
        assertTrue(file("saves/keep/data/tycooncalendar_anchor.dat").exists());
        // Changing the config default affects only worlds without a saved start; finally resets it
        // so later tests see the default.
        Config.START_DATE.set("2020-02-02");
        try {
            see(run("play keep", "/kalender start"), "This world began on 5 May 1999.");
            see(run("play fresh", "/kalender start"), "This world begins on 2 February 2020 for now");
        } finally {
            Config.START_DATE.set("2008-12-31");
            run("quit");
        }
    }

    /** The other calendar-aware mod is installed (test data): a world that ran before takes its factor. */
    @Test
    void worldThatRanWithoutTheModKeepsConfigStartAndItsPace() throws IOException {
        // The world runs for a while, then its anchor file is removed, as if it had run without
        // this mod.
        run("play old", "tick 100", "quit");
        Files.delete(DIR.resolve("saves/old/data/tycooncalendar_anchor.dat"));
        // Such a world gets the config start already fixed, and the pace from the other mod's
        // config, which is 12 by default.
        see(run("play old", "/kalender start", "/kalender tempo"), "This world began on 31 December 2008.",
                "Pace: 12 ");
        run("quit");

        // Once that config says 30, a second such world takes 30.
        Files.writeString(DIR.resolve("config/datacenter-common.toml"), "fictionalDaysPerMcDay = 30\n");
        com.example.datacenter.Config.SPEC.load(DIR.resolve("config/datacenter-common.toml"));
        run("play older", "tick 100", "quit");
        Files.delete(DIR.resolve("saves/older/data/tycooncalendar_anchor.dat"));
        see(run("play older", "/kalender tempo"), "Pace: 30 ");
        run("quit");
    }

    @Test
    void calendarEventsReachOtherMods() {
        List<CalendarEvent.StartChanged> starts = new ArrayList<>();
        List<CalendarEvent.PaceChanged> paces = new ArrayList<>();
        List<CalendarEvent.DaysPassed> days = new ArrayList<>();
        // These listeners stay registered on the global bus for the rest of this JVM.
        NeoForge.EVENT_BUS.addListener(CalendarEvent.StartChanged.class, starts::add);
        NeoForge.EVENT_BUS.addListener(CalendarEvent.PaceChanged.class, paces::add);
        NeoForge.EVENT_BUS.addListener(CalendarEvent.DaysPassed.class, days::add);

        // Forcing the date already set and setting the pace already in force post no events, which
        // leaves one StartChanged and no PaceChanged; the last DaysPassed reaches day 6, 7 January
        // 2000.
        run("play events", "/kalender start 2000-01-01", "/kalender start 2000-01-01 force", "/kalender tempo 24");
        assertEquals(1, starts.size());
        assertEquals(LocalDate.of(2008, 12, 31), starts.get(0).before());
        assertEquals(LocalDate.of(2000, 1, 1), starts.get(0).now());
        assertEquals(List.of(), paces);
        assertEquals(LocalDate.of(2000, 1, 7), days.get(days.size() - 1).to());

        run("/kalender tempo 48");
        assertEquals(List.of(24, 48), List.of(paces.get(0).before(), paces.get(0).now()));
        days.clear();
        // At 48 a day is 500 ticks, so 1000 ticks give two events, and the second covers one day.
        run("tick 1000");
        assertEquals(2, days.size());
        assertEquals(1, days.get(1).days());
        assertEquals(CalendarAPI.today(server()), days.get(1).to());

        // A jump moves the start too, posting a second StartChanged, and the last DaysPassed ends
        // on the new date.
        run("/kalender datum 2000-03-01");
        assertEquals(2, starts.size());
        assertEquals(LocalDate.of(2000, 3, 1), days.get(days.size() - 1).to());
        run("quit");
    }
}
