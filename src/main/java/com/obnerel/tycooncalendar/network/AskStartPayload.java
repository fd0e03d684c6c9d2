package com.obnerel.tycooncalendar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client: "the player hasn't picked a start date yet — show the
 * chooser, defaulting to this preset".
 */
public record AskStartPayload(long epochDay) implements CustomPacketPayload {

    public static final Type<AskStartPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tycooncalendar", "ask_start"));

    /**
     * Dates travel as epoch days and the client turns them back into a LocalDate, so both ends
     * must keep this VAR_LONG encoding.
     */
    public static final StreamCodec<ByteBuf, AskStartPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_LONG.map(AskStartPayload::new, AskStartPayload::epochDay);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
