/*
 * Registers the calendar's chat commands under two root names with identical trees, and turns each
 * subcommand into a call on CalendarAnchor, StartService or CalendarAPI followed by a feedback
 * line. Showing today, the start date and the pace is open to every source, while setting the
 * start, jumping to a date and setting the pace require permission level 2. Date arguments pass
 * through parse(), which accepts a bare year or an ISO date and otherwise raises BAD_DATE, so
 * malformed input ends as a command error before any calendar state is read or changed.
 */
package com.obnerel.tycooncalendar.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.obnerel.tycooncalendar.anchor.CalendarAnchor;
import com.obnerel.tycooncalendar.anchor.StartService;
import com.obnerel.tycooncalendar.api.CalendarAPI;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /kalender (Alias /calendar) · Befehle rund um die Zeitachse:
 * {@code start}, {@code datum}/{@code date}, {@code tempo}.
 */
@EventBusSubscriber(modid = "tycooncalendar")
public final class CalendarCommands {

    /** Fehler für nicht lesbare Datumseingaben. */
    private static final DynamicCommandExceptionType BAD_DATE =
            new DynamicCommandExceptionType(v -> Component.translatable("tycooncalendar.start.bad_date", v));

    /**
     * Holds only static handlers and is never instantiated.
     */
    private CalendarCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // A fresh tree is built for each root name, so any change inside this loop applies to both
        // names.
        for (String root : new String[]{"kalender", "calendar"}) {
            LiteralArgumentBuilder<CommandSourceStack> rootCommand = Commands.literal(root)
                    .executes(ctx -> {
                        ctx.getSource().sendSuccess(() -> Component.translatable("tycooncalendar.today",
                                CalendarAPI.format(CalendarAPI.today(ctx.getSource().getLevel()))), false);
                        return 1;
                    });

            // Anzeigen darf jeder; Setzen erfordert OP, mit "force" und geänderter Eingabe folgt eine rote Warnzeile.
            rootCommand.then(Commands.literal("start")
                    .executes(CalendarCommands::showStart)
                    .then(Commands.argument("date", StringArgumentType.word())
                            .requires(src -> src.hasPermission(2))
                            .executes(ctx -> setStart(ctx, false))
                            .then(Commands.literal("force")
                                    .executes(ctx -> setStart(ctx, true)))));

            // Both aliases lead to jumpTo; the permission check sits on the literal, so sources
            // below level 2 cannot use either alias at all.
            for (String alias : new String[]{"datum", "date"}) {
                rootCommand.then(Commands.literal(alias)
                        .requires(src -> src.hasPermission(2))
                        .then(Commands.argument("date", StringArgumentType.word())
                                .executes(CalendarCommands::jumpTo)));
            }

            // Ohne Zahl zeigen, mit Zahl setzen.
            rootCommand.then(Commands.literal("tempo")
                    .executes(CalendarCommands::showPace)
                    .then(Commands.argument("days", IntegerArgumentType.integer(1, 365))
                            .requires(src -> src.hasPermission(2))
                            .executes(CalendarCommands::setPace)));

            // Registered once per loop pass, giving two separate root nodes.
            event.getDispatcher().register(rootCommand);
        }
    }

    // === /kalender start ===

    private static int showStart(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // The message key depends on whether the anchor is confirmed; both variants show the start
        // in short form.
        CalendarAnchor anchor = CalendarAnchor.get(src.getServer());
        src.sendSuccess(() -> Component.translatable(
                anchor.confirmed() ? "tycooncalendar.start.show" : "tycooncalendar.start.show.open",
                CalendarAPI.formatShort(anchor.start())), false);
        return 1;
    }

    private static int setStart(CommandContext<CommandSourceStack> ctx, boolean force)
            throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        // Parsed first, so bad input fails before the anchor is touched.
        LocalDate picked = parse(StringArgumentType.getString(ctx, "date"));
        // The old start is read before set(), so the refusal message and the force warning can
        // name the value that was in place.
        LocalDate previous = CalendarAnchor.get(src.getServer()).start();

        // REFUSED makes the command return 0, its failure result; any other result counts as
        // success.
        if (StartService.set(src.getServer(), picked, force) == CalendarAnchor.Result.REFUSED) {
            src.sendFailure(Component.translatable("tycooncalendar.start.locked",
                    CalendarAPI.formatShort(previous)));
            return 0;
        }
        src.sendSuccess(() -> Component.translatable("tycooncalendar.start.set",
                CalendarAPI.formatShort(picked)), true);
        // Force-Warnung nur, wenn sich der Start tatsächlich geändert hat.
        if (force && !picked.equals(previous)) {
            src.sendSuccess(() -> Component.translatable("tycooncalendar.start.force_warning",
                    CalendarAPI.formatShort(previous)).withStyle(ChatFormatting.RED), true);
        }
        return 1;
    }

    // === /kalender datum ===

    private static int jumpTo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        LocalDate wanted = parse(StringArgumentType.getString(ctx, "date"));
        MinecraftServer server = src.getServer();
        // The new today is read from the server only after jump() has run, and the value jump()
        // returns is shown beside it in short form.
        LocalDate before = StartService.jump(server, wanted);
        src.sendSuccess(() -> Component.translatable("tycooncalendar.jump.done",
                CalendarAPI.format(CalendarAPI.today(server)), CalendarAPI.formatShort(before)), true);
        return 1;
    }

    // === /kalender tempo ===

    /** Zeigt das aktuell wirksame Tempo. */
    private static int showPace(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // Returns the pace as the command result, so the number is available beyond the chat line.
        int pace = CalendarAnchor.get(src.getServer()).effectivePace();
        src.sendSuccess(() -> paceLine("tycooncalendar.pace.show", pace), false);
        return pace;
    }

    private static int setPace(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        int days = IntegerArgumentType.getInteger(ctx, "days");
        // Today is read and shown only after pace() has stored the new value.
        StartService.pace(src.getServer(), days);
        src.sendSuccess(() -> paceLine("tycooncalendar.pace.set", days), true);
        src.sendSuccess(() -> Component.translatable("tycooncalendar.today",
                CalendarAPI.format(CalendarAPI.today(src.getServer()))), false);
        return days;
    }

    /** Antwortzeile mit Tempo, Echtzeit-Sekunden pro Kalendertag und Echtzeit-Stunden pro Kalenderjahr. */
    private static Component paceLine(String key, int days) {
        // The argument range of 1 to 365 keeps days above zero here. Example: days 20 gives 1200 /
        // 20 = 60 and 438300 / 20 / 3600 ≈ 6.09, shown as "60" and "6.1"; days 1 gives "1200" and
        // "121.8".
        double rlSeconds = 1200.0 / days;
        double irlHoursPerYear = 438300.0 / days / 3600.0;
        // Locale.ROOT keeps the decimal point a dot, whatever the server's default locale.
        return Component.translatable(key, days,
                String.format(Locale.ROOT, "%.0f", rlSeconds),
                String.format(Locale.ROOT, "%.1f", irlHoursPerYear));
    }

    /** Akzeptiert ein ISO-Datum (JJJJ-MM-TT) oder nur eine vierstellige Jahreszahl (dann der 1. Januar). */
    static LocalDate parse(String input) throws CommandSyntaxException {
        try {
            // matches() tests the whole string, so only exactly four digits qualify: "1999" gives
            // 1 January 1999, while "19990" or "1999-5-1" go to LocalDate.parse, which needs the
            // padded form such as "1999-05-01".
            if (input.matches("\\d{4}"))
                return LocalDate.of(Integer.parseInt(input), 1, 1);
            return LocalDate.parse(input);
        } catch (DateTimeParseException ignored) {
        }
        // Reached only after a DateTimeParseException, and the raw input is put into the error
        // message.
        throw BAD_DATE.create(input);
    }
}
