// Stand-in for the game: the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, GameProfile profile) {
        super(profile);
        this.minecraft = minecraft;
    }

    /**
     * Ignores overlay, which the game shows above the hotbar.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        minecraft.chat.add(message);
    }
}
