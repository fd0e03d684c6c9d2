/*
 * Carries the pace to clients as one int. CalendarNetwork.sync fills it from the anchor's
 * effectivePace, sending it only when the client advertises this channel. The client handler hands
 * the value to CalendarAnchor.setClientPace on the main thread.
 */
package com.obnerel.tycooncalendar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client: the current pace (calendar days per Minecraft day).
 */
public record PacePayload(int daysPerMcDay) implements CustomPacketPayload {

    public static final Type<PacePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tycooncalendar", "pace"));

    /**
     * A one-field composite written as a VarInt.
     */
    public static final StreamCodec<ByteBuf, PacePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PacePayload::daysPerMcDay,
            PacePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
