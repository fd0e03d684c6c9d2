// Stand-in for the game: the client's end of the connection, with the payload types it registered. A client
// without a window (another player's) keeps its chat to itself.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class ClientPacketListener {
    @Nullable private final Minecraft minecraft;
    private final Set<ResourceLocation> channels;
    public final List<Component> chat = new ArrayList<>();
    private ServerPlayer serverPlayer;

    public ClientPacketListener(@Nullable Minecraft minecraft, Set<ResourceLocation> channels) {
        this.minecraft = minecraft;
        this.channels = channels;
    }

    public Set<ResourceLocation> channels() {
        return channels;
    }

    public LocalPlayer player() {
        return minecraft.player;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public void setServerPlayer(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** A system line reaches the chat unless a listener cancels it. */
    public void handleSystemChat(Component message, boolean overlay) {
        if (minecraft == null) {
            chat.add(message);
        } else if (!NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message, overlay)).isCanceled()) {
            minecraft.chat.add(message);
        }
    }
}
