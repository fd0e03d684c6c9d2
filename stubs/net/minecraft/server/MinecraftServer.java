// Stand-in for the game: a server with one overworld that ticks, its players and commands; the world's
// time and saved data live in its folder and are read back when it is opened again.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Path worldFolder;
    @Nullable private final GameProfile owner;
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

    /** Opens the world in {@code worldFolder}, a new one when it holds none; {@code owner} is null on a dedicated server. */
    public MinecraftServer(Path worldFolder, @Nullable GameProfile owner) throws IOException {
        this.worldFolder = worldFolder;
        this.owner = owner;
        Path levelFile = worldFolder.resolve("level.dat");
        CompoundTag level = Files.exists(levelFile) ? CompoundTag.read(levelFile) : new CompoundTag();
        overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data"), registries),
                level.getLong("Time"), level.getLong("DayTime"));
    }

    public void start() {
        LOGGER.info("Starting world {}", worldFolder.getFileName());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public void tickServer() {
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves the world's time and data, then posts ServerStoppedEvent. */
    public void stop() throws IOException {
        CompoundTag level = new CompoundTag();
        level.putLong("Time", overworld.getGameTime());
        level.putLong("DayTime", overworld.getDayTime());
        level.write(worldFolder.resolve("level.dat"));
        overworld.getDataStorage().save();
        LOGGER.info("Saved world {}", worldFolder.getFileName());
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** The console: level 4, its feedback goes to the log. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(message -> LOGGER.info("{}", message.getString()), 4, overworld, this, false);
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return Objects.equals(owner, profile);
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
