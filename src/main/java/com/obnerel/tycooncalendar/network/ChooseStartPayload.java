/*
 * Carries the start date a player picked on the client to the server as one epoch-day long.
 * CalendarNetwork registers it as play-to-server, and the date is applied only when the value is a
 * valid epoch day and StartService.canChoose allows the player.
 */
package com.obnerel.tycooncalendar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: the player picked this start date.
 */
public record ChooseStartPayload(long epochDay) implements CustomPacketPayload {

    public static final Type<ChooseStartPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tycooncalendar", "choose_start"));

    /**
     * The single long is mapped into the record and back out, so the wire form is one
     * variable-length long with no other fields.
     */
    public static final StreamCodec<ByteBuf, ChooseStartPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_LONG.map(ChooseStartPayload::new, ChooseStartPayload::epochDay);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
