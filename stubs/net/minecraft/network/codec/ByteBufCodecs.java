// Stand-in for the game: the codecs of plain values, in the game's wire format (VarInt and VarLong: seven
// bits a byte, low bits first, the top bit set while more follow).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(ByteBuf buffer) {
            long value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = buffer.readByte();
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
                if (shift >= 63) {
                    throw new IllegalStateException("VarLong too big");
                }
            }
        }

        @Override
        public void encode(ByteBuf buffer, Long value) {
            long rest = value;
            while ((rest & ~0x7FL) != 0) {
                buffer.writeByte((int) (rest & 0x7F) | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte((int) rest);
        }
    };

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(Long::intValue,
            value -> value & 0xFFFFFFFFL);

    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    private ByteBufCodecs() {}
}
