// Stand-in for the mod loader: sends a payload to the other side, encoded with its codec into a buffer,
// decoded there and handed to the handler registered for its type.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Hands each payload straight to its registered handler before the send returns, where NeoForge
 * sends it over the connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!player.connection.hasChannel(payload.type())) {
            throw new UnsupportedOperationException("The client cannot receive " + payload.type().id());
        }
        deliver(PayloadRegistrar.TO_CLIENT, payload, player.connection.client().player());
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().getConnection().serverPlayer());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            Map<ResourceLocation, PayloadRegistrar.Registration<?>> side, CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) side.get(payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, (T) payload);
        registration.handler().handle(registration.codec().decode(buffer), new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once, where NeoForge queues it for the game thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
