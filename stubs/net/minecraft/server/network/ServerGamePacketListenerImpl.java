// Stand-in for the game: the server's end of a player's connection, which knows the client's channels.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerGamePacketListenerImpl(ClientPacketListener client) {
    /** Whether the client registered this payload type. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return client.channels().contains(type.id());
    }
}
