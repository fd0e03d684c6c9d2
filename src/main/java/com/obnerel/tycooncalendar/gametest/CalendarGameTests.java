package com.obnerel.tycooncalendar.gametest;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obnerel.tycooncalendar.Config;
import com.obnerel.tycooncalendar.anchor.CalendarAnchor;
import com.obnerel.tycooncalendar.anchor.PendingStart;
import com.obnerel.tycooncalendar.anchor.StartService;
import com.obnerel.tycooncalendar.api.CalendarAPI;
import com.obnerel.tycooncalendar.api.CalendarEvent;
import com.obnerel.tycooncalendar.client.NewsChannels;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests im echten Server: Anker, Tempo und Events gegen eine Welt, nicht gegen
 * Attrappen.
 */
@GameTestHolder("tycooncalendar")
@PrefixGameTestTemplate(false)
public final class CalendarGameTests {

	private static final String TEMPLATE = "empty";

	private CalendarGameTests() {
	}

	/**
	 * Throwing GameTestAssertException marks the test as failed with this message.
	 */
	private static void check(boolean ok, String message) {
		if (!ok) {
			throw new GameTestAssertException(message);
		}
	}

	/** Springt an ein frei gewaehltes Datum, auch rueckwaerts, ohne dass die Uhr laeuft. */
	@GameTest(template = TEMPLATE, batch = "pace")
	public static void jumpToADate(GameTestHelper helper) {
		MinecraftServer server = helper.getLevel().getServer();
		CalendarAnchor anchor = CalendarAnchor.get(server);
		LocalDate before = anchor.start();
		boolean confirmed = anchor.confirmed();
		long dayTime = server.overworld().getDayTime();

		try {
			// Permission 4 lets this command run with any requirement up to operator level 4.
			// Suppressed output keeps its feedback out of the server log.
			CommandSourceStack ops = server.createCommandSourceStack().withPermission(4).withSuppressedOutput();
			// das zweite Datum liegt vor dem ersten: der Sprung geht auch rueckwaerts
			for (String date : new String[]{"2000-12-16", "1999-03-01"}) {
				server.getCommands().performPrefixedCommand(ops, "kalender datum " + date);
				if (!CalendarAPI.today(server).equals(LocalDate.parse(date))) {
					throw new GameTestAssertException("not " + date + ": " + CalendarAPI.today(server));
				}
			}
			// A date jump must not touch the world clock, only the anchor.
			if (server.overworld().getDayTime() != dayTime) {
				throw new GameTestAssertException("the time of day moved");
			}
		} finally {
			// The anchor belongs to the live test world and other tests share it, so its start and
			// confirmation are restored even when an assertion throws.
			anchor.set(before, confirmed);
		}
		helper.succeed();
	}

	/** Das Tempo aendert sich waehrend eines Spiels, das Datum bewegt sich nicht. */
	@GameTest(template = TEMPLATE, batch = "pace")
	public static void paceChangeKeepsToday(GameTestHelper helper) {
		MinecraftServer server = helper.getLevel().getServer();
		CalendarAnchor anchor = CalendarAnchor.get(server);
		LocalDate before = anchor.start();
		boolean confirmed = anchor.confirmed();
		int old = anchor.effectivePace();
		int own = anchor.pace();
		long dayTime = server.overworld().getDayTime();
		LocalDate today = CalendarAPI.today(server);

		try {
			// dayTime is passed so the pace change can keep today's date at the current world
			// time.
			anchor.changePace(old * 3, dayTime);

			if (CalendarAPI.daysPerMcDay() != old * 3 || anchor.effectivePace() != old * 3) {
				throw new GameTestAssertException("pace not taken: " + CalendarAPI.daysPerMcDay());
			}
			if (!CalendarAPI.today(server).equals(today)) {
				throw new GameTestAssertException("date jumped: " + today + " -> "
						+ CalendarAPI.today(server));
			}
			// das Tempo ueberlebt Speichern und Laden
			CompoundTag tag = anchor.save(new CompoundTag(), server.registryAccess());
			// A loaded anchor must keep the changed pace, not fall back to the effective or legacy
			// one.
			if (CalendarAnchor.load(tag, server.registryAccess()).pace() != old * 3) {
				throw new GameTestAssertException("pace not saved");
			}
		} finally {
			// The pace change keeps today by shifting the start, so resetting the pace alone
			// leaves a moved start. set runs last to put back the original start and confirmation.
			anchor.changePace(own, dayTime);
			anchor.set(before, confirmed);
		}
		helper.succeed();
	}

	/**
	 * Welten, die es schon gab, behalten ihr Tempo; neue Welten bekommen kein
	 * festes Tempo.
	 */
	@GameTest(template = TEMPLATE)
	public static void existingWorldKeepsItsPace(GameTestHelper helper) {
		// die Welt hat schon gespielt, ohne dass je ein Tempo gespeichert wurde
		CalendarAnchor old = CalendarAnchor.fresh(true, null, CONFIG, 12);
		check(old.pace() == 12 && old.effectivePace() == 12,
				"alte Welt ohne ihr Tempo: " + old.effectivePace());

		// und das Tempo ueberlebt den Neustart
		CompoundTag tag = old.save(new CompoundTag(),
				helper.getLevel().registryAccess());
		check(CalendarAnchor.load(tag, helper.getLevel().registryAccess()).effectivePace() == 12,
				"Tempo nicht gespeichert");

		// das Datum rechnet mit dem Tempo der alten Welt
		long dayTime = 138_000;
		// Worked example: (138000 + 6000) * 12 / 24000 = 72 days, and 2008-12-31 plus 72 days is
		// 2009-03-13. The cast truncates, so a fractional day does not count.
		double days = (dayTime + 6000.0) * old.effectivePace() / 24000.0;
		check(old.start().plusDays((long) days).equals(LocalDate.of(2009, 3, 13)),
				"Datum der alten Welt: " + old.start().plusDays((long) days));

		// neue Welten, mit und ohne Auswahl, bekommen kein festes Tempo
		check(CalendarAnchor.fresh(false, PICK, CONFIG, 12).pace() == 0,
				"neue Welt mit festem Tempo");
		// A world without a pick gets pace 0, so the effective pace comes from the server or the
		// config.
		check(CalendarAnchor.fresh(false, null, CONFIG, 12).pace() == 0,
				"offene Welt mit festem Tempo");

		// das alte Tempo: 12 mit Data Center, sonst die Config
		boolean dc = ModList.get().isLoaded("datacenter");
		// The expected legacy pace depends on whether the datacenter mod is loaded in this run.
		int legacy = dc ? 12 : Config.DAYS_PER_MC_DAY.get();
		check(CalendarAnchor.legacyPace() == legacy,
				"altes Tempo: " + CalendarAnchor.legacyPace() + " statt " + legacy);

		helper.succeed();
	}

	/**
	 * Die Events, wie jede andere Mod sie am EVENT_BUS bekommt. Die Lauscher
	 * bleiben nach dem ersten Test fuer die ganze Session am Bus.
	 */
	private static final List<CalendarEvent> EVENTS = new ArrayList<>();

	/** Eine Lauscherei fuer die Session, nicht fuer jeden Test. */
	private static boolean listening;

	@GameTest(template = TEMPLATE, batch = "pace")
	public static void eventsTellOtherMods(GameTestHelper helper) {
		// The bus listeners are added only once per session because nothing here removes them.
		// EVENTS is cleared before and after the test so earlier runs leave no events behind.
		if (!listening) {
			listening = true;
			NeoForge.EVENT_BUS.addListener(CalendarEvent.DaysPassed.class, EVENTS::add);
			NeoForge.EVENT_BUS.addListener(CalendarEvent.StartChanged.class, EVENTS::add);
			NeoForge.EVENT_BUS.addListener(CalendarEvent.PaceChanged.class, EVENTS::add);
		}
		MinecraftServer server = helper.getLevel().getServer();
		CalendarAnchor anchor = CalendarAnchor.get(server);
		LocalDate before = anchor.start();
		boolean confirmed = anchor.confirmed();
		int own = anchor.pace();
		long dayTime = server.overworld().getDayTime();
		LocalDate target = CalendarAPI.today(server).plusDays(40);

		EVENTS.clear();

		try {
			// 1. Das Startdatum
			StartService.jump(server, target);
			check(EVENTS.stream().anyMatch(e -> e instanceof CalendarEvent.StartChanged s
							&& s.before().equals(before)),
					"kein StartChanged: " + EVENTS);

			// 2. Das Tempo: vorher und nachher
			int pace = anchor.effectivePace();
			StartService.pace(server, pace * 2);
			check(EVENTS.stream().anyMatch(e -> e instanceof CalendarEvent.PaceChanged p
							&& p.before() == pace && p.now() == pace * 2),
					"kein PaceChanged: " + EVENTS);
		} catch (RuntimeException e) {
			// Failing before the delayed task is scheduled, the world's own start and pace come back here.
			anchor.changePace(own, dayTime);
			anchor.set(before, confirmed);
			throw e;
		}

		// 3. DaysPassed kommt erst nach einigen Ticks
		helper.runAfterDelay(3, () -> {
			try {
				check(EVENTS.stream().anyMatch(e -> e instanceof CalendarEvent.DaysPassed d
						&& d.to().equals(target) && d.days() >= 40),
						"kein DaysPassed nach " + target + ": " + EVENTS);
			} finally {
				// Restoring happens inside the delayed task because the anchor must still hold the
				// jumped date when DaysPassed fires. The finally also runs when the check fails,
				// so later tests get the world's own start, pace and confirmation back.
				anchor.changePace(own, dayTime);
				anchor.set(before, confirmed);
				EVENTS.clear();
			}
			helper.succeed();
		});
	}

	/** Eine neue Welt nimmt die Auswahl aus dem Wizard, ohne Auswahl bleibt der Start offen. */
	@GameTest(template = TEMPLATE)
	public static void newWorldTakesThePick(GameTestHelper helper) {
		// die Auswahl wird uebernommen
		CalendarAnchor picked = CalendarAnchor.fresh(false, PICK, CONFIG);
		check(picked.start().equals(PICK) && picked.confirmed(), "neue Welt mit Auswahl: " + picked.start());

		// ohne Auswahl gilt die Config, und der Start bleibt offen
		CalendarAnchor open = CalendarAnchor.fresh(false, null, CONFIG);
		check(open.start().equals(CONFIG) && !open.confirmed(), "neue Welt ohne Auswahl: " + open.start());

		// die Auswahl wird genau einmal abgeholt
		PendingStart.set(PICK);
		check(PICK.equals(PendingStart.take()), "Auswahl nicht uebergeben");
		// take hands out the pick once and then returns null, so a second world never takes it
		// again.
		check(PendingStart.take() == null, "Auswahl doppelt uebergeben");

		helper.succeed();
	}

	/** Auf dem Client gilt das Tempo des Servers, nach dem Abmelden wieder die Config. */
	@GameTest(template = TEMPLATE)
	public static void serverPaceWinsOnTheClient(GameTestHelper helper) {
		int configPace = Config.DAYS_PER_MC_DAY.get();
		// The client pace must differ from the config value, or the check could not tell the
		// server pace from the config.
		int serverPace = configPace == 24 ? 12 : 24;

		MinecraftServer server = helper.getLevel().getServer();
		CalendarAnchor anchor = CalendarAnchor.get(server);
		LocalDate before = anchor.start();
		boolean confirmed = anchor.confirmed();
		int worldPace = anchor.pace();
		long dayTime = server.overworld().getDayTime();

		// ohne eigenes Tempo der Welt zaehlt das des Servers oder die Config
		anchor.changePace(0, dayTime);
		try {
			try {
				CalendarAnchor.setClientPace(serverPace);
				check(CalendarAPI.daysPerMcDay() == serverPace, "Tempo vom Server nicht genommen: "
						+ CalendarAPI.daysPerMcDay());
			} finally {
				CalendarAnchor.setClientPace(0);
			}
			check(CalendarAPI.daysPerMcDay() == configPace, "Tempo nach Abmelden: " + CalendarAPI.daysPerMcDay());
		} finally {
			anchor.changePace(worldPace, dayTime);
			anchor.set(before, confirmed);
		}
		helper.succeed();
	}

	/**
	 * These are fixed dates passed to fresh, so the results do not depend on the real config file.
	 */
	private static final LocalDate CONFIG = LocalDate.of(2008, 12, 31);
	private static final LocalDate PICK = LocalDate.of(1999, 1, 1);

	/**
	 * Eine Welt, die schon gespielt wurde, nimmt nicht die Auswahl aus dem
	 * Wizard, sondern die Config, und ihr Start gilt als bestaetigt.
	 */
	@GameTest(template = TEMPLATE)
	public static void existingWorldKeepsItsStart(GameTestHelper helper) {
		CalendarAnchor anchor = CalendarAnchor.fresh(true, PICK, CONFIG);
		check(anchor.start().equals(CONFIG) && anchor.confirmed(), "alte Welt: " + anchor.start());

		// der Start ueberlebt Speichern und Laden
		CompoundTag tag = anchor.save(new CompoundTag(),
				helper.getLevel().registryAccess());
		check(tag.getLong("StartEpochDay") == CONFIG.toEpochDay(), "gespeichert: " + tag);
		CalendarAnchor loaded = CalendarAnchor.load(tag, helper.getLevel().registryAccess());
		check(loaded.start().equals(CONFIG) && loaded.confirmed(), "geladen: " + loaded.start());

		helper.succeed();
	}

	/**
	 * Der Befehl setzt den Start nur mit Recht, einen festen Start nur mit
	 * force; die API rechnet danach mit dem Anker der Welt.
	 */
	@GameTest(template = TEMPLATE)
	public static void commandAndTodayFollowTheAnchor(GameTestHelper helper) {
		MinecraftServer server = helper.getLevel().getServer();
		CalendarAnchor anchor = CalendarAnchor.get(server);
		LocalDate savedStart = anchor.start();
		boolean savedConfirmed = anchor.confirmed();

		try {
			CommandSourceStack op = server.createCommandSourceStack().withSuppressedOutput().withPermission(2);
			CommandSourceStack player = op.withPermission(0);
			anchor.set(CONFIG, false);

			// run returns -1 when the command cannot be parsed for this source. A level-0 source
			// is expected to fail that way rather than being refused while running.
			check(run(player, "kalender start 1999-01-01") < 0, "Nicht-Operator durfte den Start setzen");
			check(anchor.start().equals(CONFIG), "Start ohne Recht geaendert");

			check(run(op, "kalender start 1999-01-01") == 1, "Befehl bei offenem Start abgelehnt");
			check(anchor.start().equals(PICK) && anchor.confirmed(), "Start nicht gesetzt: " + anchor.start());

			// ein fester Start aendert sich nur mit force
			check(run(op, "calendar start 2023") == 0, "Befehl trotz festem Start ausgefuehrt");
			check(anchor.start().equals(PICK), "fester Start ohne force geaendert: " + anchor.start());
			// A bare year as the date sets 1 January of that year, as the next check shows.
			check(run(op, "kalender start 2023 force") == 1, "force abgelehnt");
			check(anchor.start().equals(LocalDate.of(2023, 1, 1)), "force nicht uebernommen: " + anchor.start());

			anchor.set(PICK, true);
			long days = (long) CalendarAPI.day(helper.getLevel());
			check(CalendarAPI.start(helper.getLevel()).equals(PICK), "start(level) liest den Anker nicht");
			check(CalendarAPI.today(helper.getLevel()).equals(PICK.plusDays(days)),
					"today rechnet nicht mit dem Anker: " + CalendarAPI.today(helper.getLevel()));
			// Half a day into day 0 still falls on the start date.
			check(CalendarAPI.date(helper.getLevel(), 0.5).equals(PICK), "date(level, day)");
			check(CalendarAPI.dayOf(helper.getLevel(), PICK.plusDays(10)) == 10.0, "dayOf(level, date)");
			// Without a level, date(day) still follows the world's anchor, while start() below
			// still returns the config date.
			check(CalendarAPI.date(0.5).equals(PICK), "date(day) folgt dem Anker nicht");
			check(CalendarAPI.start().equals(Config.startDate()), "start() ist nicht mehr die Config");
		} finally {
			anchor.set(savedStart, savedConfirmed);
		}
		helper.succeed();
	}

	/** Fuehrt einen Befehl aus; -1, wenn er fuer diese Quelle nicht zu parsen ist. */
	private static int run(CommandSourceStack source, String command) {
		try {
			// execute is given the bare command without a slash. Only CommandSyntaxException is
			// caught; any other failure fails the test.
			return source.getServer().getCommands().getDispatcher().execute(command, source);
		} catch (CommandSyntaxException e) {
			return -1;
		}
	}

	/**
	 * Nachrichten anderer Mods finden ihren Kanal, auch wenn sie in einer Zeile
	 * stecken; eine gewoehnliche Chatzeile gehoert zu keinem.
	 */
	@GameTest(template = TEMPLATE)
	public static void newsLinesFindTheirChannel(GameTestHelper helper) {
		NewsChannels news = NewsChannels.of(Component.translatable("news.prefix")
				.append(Component.literal("Bitcoin halving")));
		NewsChannels wrapped = NewsChannels.of(Component.empty()
				.append(Component.translatable("tcgpacks.news.set", "X")));
		// This is the translation key of an ordinary player chat line, which must not match any
		// channel.
		NewsChannels other = NewsChannels.of(Component.translatable("chat.type.text", "a", "b"));

		if (news == null || !news.id().equals("datacenter_news")) {
			throw new GameTestAssertException("Data Center news not recognised: " + news);
		}
		if (wrapped == null || !wrapped.id().equals("tcgpacks_releases")) {
			throw new GameTestAssertException("TCG release inside a line not recognised: " + wrapped);
		}
		if (other != null) {
			throw new GameTestAssertException("a player's chat line taken for news: " + other);
		}
		helper.succeed();
	}

}
