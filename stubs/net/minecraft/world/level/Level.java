// Stand-in for the game: a world's dimension, with its clock.
package net.minecraft.world.level;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    private final HolderLookup.Provider registries;
    protected long gameTime;
    protected long dayTime;

    protected Level(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public abstract boolean isClientSide();

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
