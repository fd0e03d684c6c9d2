package com.obnerel.tycooncalendar.network;

import com.obnerel.tycooncalendar.anchor.CalendarAnchor;
import com.obnerel.tycooncalendar.anchor.StartService;
import com.obnerel.tycooncalendar.client.ClientHandlers;

import java.time.LocalDate;
import java.time.temporal.ChronoField;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Packet wiring. Networking is <b>optional</b>: every send is guarded by
 * {@code connection.hasChannel(...)} and skipped when the peer cannot receive
 * it.
 *
 * <p>All packets are registered on one version string ("1") with
 * {@code optional()}.
 */
public final class CalendarNetwork {

    public static final String VERSION = "1";

    private CalendarNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // optional() lets peers without this channel set still connect, which is why every send
        // below first checks hasChannel.
        final PayloadRegistrar registrar = event.registrar(VERSION).optional();

        registrar.playToClient(
                StartDatePayload.TYPE, StartDatePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> CalendarAnchor.setClientStart(
                        LocalDate.ofEpochDay(payload.epochDay()))));

        registrar.playToClient(
                PacePayload.TYPE, PacePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> CalendarAnchor.setClientPace(payload.daysPerMcDay())));

        registrar.playToClient(
                AskStartPayload.TYPE, AskStartPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> ClientHandlers.askStart(LocalDate.ofEpochDay(payload.epochDay()))));

        registrar.playToServer(
                ChooseStartPayload.TYPE, ChooseStartPayload.STREAM_CODEC,
                CalendarNetwork::handleChoice);
    }

    /**
     * Handle a client's answer to the {@link AskStartPayload} prompt. The date
     * is only applied while {@link StartService#canChoose} allows the player
     * to choose.
     */
    private static void handleChoice(ChooseStartPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The range check must come before LocalDate.ofEpochDay, which throws for values
            // outside LocalDate's range, and a client may send any long.
            if (context.player() instanceof ServerPlayer player
                    && ChronoField.EPOCH_DAY.range().isValidValue(payload.epochDay())
                    && StartService.canChoose(player)) {
                StartService.choose(player, LocalDate.ofEpochDay(payload.epochDay()));
            }
        });
    }

    // --- sending ------------------------------------------------------------

    /**
     * Sync the current anchor AND pace to {@code player}, whichever of the two
     * their connection advertises. The two packets are sent independently.
     */
    public static void sync(ServerPlayer player) {
        // Each packet is guarded on its own, so a client advertising only one of the two channels
        // still receives that one.
        if (player.connection.hasChannel(StartDatePayload.TYPE)) {
            final CalendarAnchor anchor = CalendarAnchor.get(player.server);
            PacketDistributor.sendToPlayer(player, new StartDatePayload(
                    anchor.start().toEpochDay(), anchor.confirmed()));
        }
        if (player.connection.hasChannel(PacePayload.TYPE)) {
            PacketDistributor.sendToPlayer(player,
                    new PacePayload(CalendarAnchor.get(player.server).effectivePace()));
        }
    }

    /** Sync the anchor + pace to every connected player. */
    public static void syncAll(MinecraftServer server) {
        // Each player is checked separately; one lacking the channels is skipped without stopping
        // the loop.
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            sync(player);
        }
    }

    /**
     * Ask a player's client for a start date, defaulting to {@code preset}.
     * Returns {@code false} — and sends nothing — when the client lacks the
     * channel.
     */
    public static boolean ask(ServerPlayer player, LocalDate preset) {
        // A false result tells the caller no prompt was shown, so no ChooseStartPayload answer
        // should be expected from this player.
        if (!player.connection.hasChannel(AskStartPayload.TYPE)) {
            return false;
        }
        PacketDistributor.sendToPlayer(player, new AskStartPayload(preset.toEpochDay()));
        return true;
    }
}
