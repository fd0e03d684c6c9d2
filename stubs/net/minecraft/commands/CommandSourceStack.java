// Stand-in for the game: who runs a command, at what permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final Consumer<Component> output;
    private final int permission;
    @Nullable private final ServerLevel level;
    @Nullable private final MinecraftServer server;
    private final boolean silent;

    public CommandSourceStack(Consumer<Component> output, int permission, @Nullable ServerLevel level,
                              @Nullable MinecraftServer server, boolean silent) {
        this.output = output;
        this.permission = permission;
        this.level = level;
        this.server = server;
        this.silent = silent;
    }

    /**
     * allowLogging is ignored in this stub; the game also relays logged successes to other
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) {
            output.accept(message.get());
        }
    }

    public void sendFailure(Component message) {
        if (!silent) {
            output.accept(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public CommandSourceStack withPermission(int permission) {
        return new CommandSourceStack(output, permission, level, server, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(output, permission, level, server, true);
    }
}
