/*
 * Sends the world's start date and its confirmed flag to clients. CalendarNetwork.sync builds it
 * from the anchor's start().toEpochDay() and confirmed() when the client has this channel. The
 * client handler turns the epoch day back into a LocalDate.
 */
package com.obnerel.tycooncalendar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client: the world's start date, as an epoch day, and whether it
 * has been confirmed.
 */
public record StartDatePayload(long epochDay, boolean confirmed) implements CustomPacketPayload {

    public static final Type<StartDatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tycooncalendar", "start_date"));

    /**
     * Argument order fixes the wire order. The epoch day goes first as a VarLong, then the flag as
     * one boolean byte. Decoding reads them back in that order to construct the record.
     */
    public static final StreamCodec<ByteBuf, StartDatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, StartDatePayload::epochDay,
            ByteBufCodecs.BOOL, StartDatePayload::confirmed,
            StartDatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
