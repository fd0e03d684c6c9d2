// Stand-in for the game: the players on a server, and who joins as an operator.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Here operators are kept in memory only; the game keeps them in its ops.json file.
     */
    private final Set<GameProfile> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void op(GameProfile profile) {
        ops.add(profile);
    }

    /** The owner of a singleplayer world and operators join with level 4, others with 0. */
    public ServerPlayer placeNewPlayer(ClientPacketListener client, GameProfile profile) {
        int level = server.isSingleplayerOwner(profile) || ops.contains(profile) ? 4 : 0;
        ServerPlayer player = new ServerPlayer(server, profile, level, new ServerGamePacketListenerImpl(client));
        client.setServerPlayer(player);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }
}
