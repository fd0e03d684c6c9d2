/*
 * Drives the client through the shared launcher with text lines, then checks what it prints, its
 * chat lists and the client calendar state. The tests cover the start-date question on joining,
 * the start dialog and its sliders, the start picker on the world creation screen, the date on the
 * HUD, muted news channels and the news menu, and what the client clears on leaving. Each test
 * opens its own world by name, and most end with "quit", because the launcher and static settings
 * such as muted channels and config values carry over between tests in the class.
 */
package com.obnerel.tycooncalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;
import com.obnerel.tycooncalendar.anchor.CalendarAnchor;
import com.obnerel.tycooncalendar.anchor.PendingStart;
import com.obnerel.tycooncalendar.api.CalendarAPI;
import com.obnerel.tycooncalendar.client.ClientConfig;
import com.obnerel.tycooncalendar.client.ClientHandlers;
import com.obnerel.tycooncalendar.client.NewsChannels;
import com.obnerel.tycooncalendar.network.ChooseStartPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** The client-side jobs, played from the launcher; a new world begins on 31 December 2008 and is on day 6. */
class ClientJobsTest extends Launched {

    /**
     * Logs a fresh profile into the given server, making it an operator first when asked, so the
     * server treats it as allowed to choose; the returned listener's chat list then collects the
     * messages sent to that player.
     */
    private static ClientPacketListener join(MinecraftServer server, String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        if (op) {
            server.getPlayerList().op(profile);
        }
        ClientPacketListener client = new ClientPacketListener(null, Set.of());
        server.getPlayerList().placeNewPlayer(client, profile);
        return client;
    }

    @Test
    void joiningSyncsTheCalendarAndAsksTheOwner() {
        // A new world opens the start dialog at once: sliders 0 to 2 set year, month and day,
        // button 3 confirms and button 4 leaves the choice for later.
        see(run("play join"), "screen: When does this world begin?", "Wednesday, 31 December 2008", "[0] Year: 2008",
                "[1] Month: December", "[2] Day: 31", "[4] Later");
        // Even before any choice, the client's copy of the start, the pace and today must match
        // the server's.
        assertEquals(LocalDate.of(2008, 12, 31), CalendarAPI.start(mc().level));
        assertEquals(24, CalendarAnchor.clientPace());
        assertEquals(CalendarAPI.today(server()), CalendarAPI.today(mc().level));
        run("quit");
    }

    @Test
    void questionGoesOnceToTheFirstPlayerWhoMayChoose() throws IOException {
        // The server gets its own folder, so the restart below reopens the same saved world state.
        MinecraftServer server = new MinecraftServer(DIR.resolve("dedicated"), null);
        server.start();
        ClientPacketListener guest = join(server, "Guest", false);
        ClientPacketListener op = join(server, "Op", true);
        ClientPacketListener secondOp = join(server, "Op2", true);
        // Join order matters: the guest joins first but gets nothing because it may not choose,
        // the first operator gets the question, and the second operator gets nothing because the
        // question was already asked.
        assertEquals(List.of(), guest.chat);
        assertEquals(List.of(), secondOp.chat);
        Component question = op.chat.get(0);
        assertEquals(ChatFormatting.GOLD, question.getStyle().color());
        see(question.getString(), "This world begins on 2008-12-31 for now.");
        // The question's second argument is the date as a clickable component that fills in the
        // start command.
        Component command = (Component) ((TranslatableContents) question.getContents()).args()[1];
        assertEquals(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kalender start 2008-12-31"),
                command.getStyle().clickEvent());
        server.stop();

        // After a restart with the start fixed by command, an operator who joins is not asked
        // again.
        server = new MinecraftServer(DIR.resolve("dedicated"), null);
        server.start();
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "kalender start 2000-01-01");
        assertEquals(List.of(), join(server, "Op", true).chat);
        server.stop();
    }

    @Test
    void dialogSetsTheStart() {
        run("play dialog");
        // A slider's position picks a value in its range: year at 0 gives 1995, as the creation
        // screen test also shows, month at 0.5 gives July, and day at 1 gives the last day, 31.
        see(run("slide 0 0", "slide 1 0.5", "slide 2 1"), "Monday, 31 July 1995", "[1] Month: July");
        String done = run("click 3");
        // Confirming posts the new start to chat and leaves no screen open.
        see(done, "chat: The world now begins on 31 July 1995.");
        notSee(done, "screen:");
        see(run("/kalender start"), "This world began on 31 July 1995.");
        run("quit");
    }

    @Test
    void dialogLaterOrLocked() {
        // Choosing later keeps the default start provisional, which the command reports as "for
        // now".
        see(run("play later", "click 4"),
                "chat: This world begins on 31 December 2008 for now. You can pick the start later with /kalender start.");
        see(run("/kalender start"), "for now");

        run("play locked");
        // The start is fixed from the server while the dialog is still open, so the dialog's
        // confirm is refused in red.
        server().getCommands().performPrefixedCommand(server().createCommandSourceStack(), "kalender start 1999-05-05");
        see(run("click 3"), "chat: The start is fixed on 5 May 1999 already.");
        assertEquals(ChatFormatting.RED, mc().chat.get(mc().chat.size() - 1).getStyle().color());
        run("quit");
    }

    @Test
    @SuppressWarnings("unchecked")
    void choicesFromOthersOrOutOfRangeAreIgnored() {
        run("play ignored", "click 4");
        // Chat length is taken after the dialog is dismissed, so anything the two payloads cause
        // would show up as extra lines.
        int chat = mc().chat.size();
        PacketDistributor.sendToServer(new ChooseStartPayload(Long.MAX_VALUE));
        ServerPlayer guest = server().getPlayerList().placeNewPlayer(new ClientPacketListener(null, Set.of()),
                new GameProfile(UUID.randomUUID(), "Guest"));
        // The guest's payload goes straight to the registered server handler, with a context that
        // runs queued work at once and names the guest as sender, so the handling is done before
        // the assertions below.
        IPayloadHandler<ChooseStartPayload> handler = (IPayloadHandler<ChooseStartPayload>)
                PayloadRegistrar.TO_SERVER.get(ChooseStartPayload.TYPE.id()).handler();
        handler.handle(new ChooseStartPayload(0), new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public Player player() {
                return guest;
            }
        });
        // Neither choice added chat or fixed the start.
        assertEquals(chat, mc().chat.size());
        see(run("/kalender start"), "This world begins on 31 December 2008 for now");
        run("quit");
    }

    @Test
    void createWorldScreenPicksTheStart() {
        // Button 7 on the creation screen shows the start the new world will get, which is the
        // config default until it is changed.
        see(run("create picked"), "screen: Create New World", "[7] Start date: 31 December 2008");
        see(run("click 7"), "screen: Start date of the new world", "[4] Cancel");
        // All three sliders at 0 give the earliest date, 1 January 1995.
        run("slide 0 0", "slide 1 0", "slide 2 0");
        see(run("click 3"), "screen: Create New World", "[7] Start date: 1 January 1995");
        String created = run("click 5");
        notSee(created, "screen:");
        // The new world opens on day 6: 1 January 1995 plus six days is Saturday, 7 January 1995,
        // and the chosen start is already fixed.
        see(created, "hud: Saturday, 7 January 1995");
        see(run("/kalender start"), "This world began on 1 January 1995.");
        run("quit");
    }

    /**
     * Finds the creation screen's start button by its label; the cast fails if a child is not a
     * widget, and a missing button fails the test.
     */
    private static AbstractWidget startButton() {
        return mc().screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().startsWith("Start date")).findFirst().orElseThrow();
    }

    @Test
    void createWorldButtonFollowsTheScreen() {
        // Only the year slider moves to 0, so month and day stay at 31 December while the year
        // becomes 1995.
        run("create dropped", "click 7", "slide 0 0", "click 3");
        // Another tab hides the button and going back shows it again; the newline checks that
        // nothing follows the label.
        see(run("click 1"), "Start date: 31 December 1995 (hidden)");
        see(run("click 0"), "Start date: 31 December 1995\n");
        assertEquals(List.of(108, 128), List.of(startButton().getX(), startButton().getY()));

        // Laying out the screen again at 427 by 170 moves the button, and one tick lets it follow
        // the new layout.
        mc().screen.init(mc(), 427, 170);
        run("tick 1");
        assertEquals(List.of(326, 100, 419), List.of(startButton().getX(), startButton().getY(), startButton().getRight()));

        // Cancelling the creation screen drops the pending pick, so the next creation screen is
        // back to the default.
        see(run("click 6"), "screen: Select World");
        assertNull(PendingStart.peek());
        see(run("click 0"), "[7] Start date: 31 December 2008");
        run("esc", "esc");
    }

    @Test
    void hudShowsTodayUnlessHidden() {
        run("play hud", "click 4");
        // 31 December 2008 plus six days is Tuesday, 6 January 2009.
        see(run("tick 1"), "hud: Tuesday, 6 January 2009");
        // F1 and F3 each hide the date while on, and pressing them again restores it.
        notSee(run("f1"), "hud:");
        run("f1");
        notSee(run("f3"), "hud:");
        run("f3");
        ClientConfig.SHOW_DATE.set(false);
        notSee(run("tick 1"), "hud:");
        ClientConfig.SHOW_DATE.set(true);
        // At 24 calendar days per 24000-tick Minecraft day, a calendar day is 1000 ticks, so 2000
        // ticks move the date from 6 to 8 January.
        see(run("tick 2000"), "hud: Thursday, 8 January 2009");
        run("quit");
    }

    @Test
    void mutedNewsStayOutOfTheChat() {
        run("play news", "click 4");
        // Channels are found by a message's leading component: the mod's news prefix, and an added
        // radio channel matched by its listed line.
        NewsChannels news = NewsChannels.of(Component.translatable("news.prefix"));
        NewsChannels.add("radio", "radiomod", List.of("radio.line"));
        NewsChannels radio = NewsChannels.of(Component.literal("").append(Component.translatable("radio.line")));
        NewsChannels.setMuted(news, true);
        NewsChannels.setMuted(radio, true);
        try {
            ServerPlayer self = mc().getConnection().serverPlayer();
            self.sendSystemMessage(Component.translatable("news.prefix").append(" halving"));
            self.sendSystemMessage(Component.translatable("radio.line").append(" music"));
            self.sendSystemMessage(Component.translatable("policy.datacenter.announcement").append(" policy"));
            // Muting applies to chat only: an action-bar message with the muted prefix still
            // shows, as does the policy line, whose channel is not muted.
            mc().getConnection().handleSystemChat(Component.translatable("news.prefix").append(" action bar"), true);
            String out = run("tick 1");
            notSee(out, "halving");
            notSee(out, "music");
            see(out, " policy", " action bar");
            // Only these two ids are offered, so the added radio channel is not among them.
            assertEquals(List.of("datacenter_news", "datacenter_policy"),
                    NewsChannels.offered().stream().map(NewsChannels::id).toList());
        } finally {
            // Muting is static state, so it is undone even when an assertion fails, which keeps
            // the chat intact for other tests.
            NewsChannels.setMuted(news, false);
            NewsChannels.setMuted(radio, false);
            run("quit");
        }
    }

    @Test
    void newsMenuTogglesAndSaves() throws IOException {
        run("play menu", "click 4");
        see(run("esc"), "screen: Game Menu", "[2] News");
        see(run("click 2"), "screen: News", "[0] datacenter_news: ON", "[1] datacenter_policy: ON",
                "[2] Date on the HUD: ON", "[3] Done");
        // Each toggle writes the client config at once, as the file read below shows.
        see(run("click 0", "click 2"), "[0] datacenter_news: OFF", "[2] Date on the HUD: OFF");
        see(Files.readString(DIR.resolve("config/tycooncalendar-client.toml")), "muted = [\"datacenter_news\"]",
                "showDate = false");
        see(run("click 0", "click 2"), "[0] datacenter_news: ON", "[2] Date on the HUD: ON");
        see(run("click 3"), "screen: Game Menu");
        // When the screen is opened by /news, its Done button returns to the game rather than to
        // the Game Menu.
        see(run("esc", "/news"), "screen: News");
        notSee(run("click 3"), "screen:");
        run("quit");
    }

    @Test
    void leavingForgetsTheWorld() {
        run("play settled", "click 4", "/kalender start 2000-01-01", "esc");
        // A request to ask for another start arrives just before leaving; leaving must clear it
        // along with the client start and pace, so rejoining shows no dialog.
        ClientHandlers.askStart(LocalDate.of(2001, 1, 1));
        run("quit");
        assertNull(CalendarAnchor.clientStart());
        assertEquals(0, CalendarAnchor.clientPace());
        notSee(run("play settled"), "screen:");
        run("quit");
    }

    @Test
    void configScreenListsTheConfigs() {
        // From the title screen, the config screen lists the common and client values with their
        // defaults.
        see(run("config"), "screen: tycooncalendar configuration", "common: calendar.startDate = 2008-12-31",
                "common: calendar.daysPerMcDay = 24", "client: hud.showDate = true", "client: news.muted = []");
        see(run("click 0"), "screen: Title Screen");
    }
}
