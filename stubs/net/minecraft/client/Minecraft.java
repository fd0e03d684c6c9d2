// Stand-in for the game client: loads the mods for the client, keeps the open screen, the chat, the HUD
// layers and the client commands, opens worlds on an integrated server and ticks both.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** The window, 854 x 480 pixels, is 427 x 240 at GUI scale 2. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static final GameProfile PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
    private static Minecraft instance;

    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final File gameDirectory;
    /** The chat as the player sees it. */
    public final List<Component> chat = new ArrayList<>();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final RenderTarget mainRenderTarget = new RenderTarget(GUI_WIDTH * 2, GUI_HEIGHT * 2);
    private final LayeredDraw hud = new LayeredDraw();
    private final Commands clientCommands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    @Nullable private MinecraftServer server;
    @Nullable private ClientPacketListener connection;
    private boolean running = true;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        ModLoader.load(Dist.CLIENT, gameDirectory.toPath());
        ModLoader.postModBusEvent(new FMLClientSetupEvent());
        hud.add(VanillaGuiLayers.CHAT, (graphics, delta) -> { });
        ModLoader.postModBusEvent(new RegisterGuiLayersEvent(hud));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands.getDispatcher()));
        setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Posts ScreenEvent.Opening, then sizes and builds the screen; none out of a world is the title screen. */
    public void setScreen(@Nullable Screen next) {
        if (next == null && level == null) {
            next = new TitleScreen();
        }
        NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** One tick: the integrated server's, then the client's queued tasks, then ClientTickEvent.Post. */
    public void tick() {
        if (server != null) {
            server.tickServer();
            level.setDayTime(server.overworld().getDayTime());
        }
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A frame: the open screen after ScreenEvent.Render.Pre, or in a world the HUD layers. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen));
            screen.render(graphics, 0, 0, 0);
        } else if (level != null) {
            hud.render(graphics, DeltaTracker.ONE);
        }
        return graphics;
    }

    /** Opens the world in saves/{@code name} on an integrated server, a new one when there is none, and joins it. */
    public void loadLevel(String name) {
        if (level != null) {
            disconnect();
        }
        try {
            server = new MinecraftServer(gameDirectory.toPath().resolve("saves").resolve(name), PROFILE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.start();
        level = new ClientLevel(server.overworld().getDayTime());
        player = new LocalPlayer(this, PROFILE);
        connection = new ClientPacketListener(this, PayloadRegistrar.TO_CLIENT.keySet());
        setScreen(null);
        server.getPlayerList().placeNewPlayer(connection, PROFILE);
    }

    /** Leaves the world: the server stops and saves it, and the title screen shows. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        try {
            server.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            server = null;
            connection = null;
            player = null;
            level = null;
            setScreen(new TitleScreen());
        }
    }

    /** A command typed in chat: one whose root the client knows runs here, others go to the server. */
    public void sendCommand(String command) {
        if (clientCommands.getDispatcher().getRoot().getChild(command.split(" ")[0]) != null) {
            clientCommands.performPrefixedCommand(new CommandSourceStack(chat::add, 0, null, null, false), command);
        } else {
            ServerPlayer self = connection.serverPlayer();
            self.server.getCommands().performPrefixedCommand(self.createCommandSourceStack(), command);
        }
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public void tell(Runnable task) {
        tasks.add(task);
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
