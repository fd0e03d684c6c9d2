// Stand-in for the game: the server's overworld, whose clock moves one tick at a time.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage, long gameTime, long dayTime) {
        super(server.registryAccess());
        this.server = server;
        this.dataStorage = dataStorage;
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tick() {
        gameTime++;
        // Advances every tick here; the game stops day time when the doDaylightCycle rule is off.
        dayTime++;
    }
}
