// Stand-in for the game: the client's copy of the world, whose day time follows the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(long dayTime) {
        super(new HolderLookup.Provider() { });
        this.dayTime = dayTime;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
