// Stand-in for the game: a player as the server sees it, with its permission level and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel,
                        ServerGamePacketListenerImpl connection) {
        super(profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.connection = connection;
    }

    public boolean hasPermissions(int level) {
        // Here the level is fixed when the player is made; the game asks the server for the
        // profile's current permission level on each check.
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component message) {
        connection.client().handleSystemChat(message, false);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this::sendSystemMessage, permissionLevel, server.overworld(), server, false);
    }
}
