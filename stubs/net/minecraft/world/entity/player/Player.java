// Stand-in for the game: a player, on either side.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

public abstract class Player {
    private final GameProfile gameProfile;

    protected Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }
}
