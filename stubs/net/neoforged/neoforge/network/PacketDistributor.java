// Stand-in for NeoForge's PacketDistributor (no NeoForge here): a loopback network as in single
// player. Each payload is encoded with its registered codec and decoded again before its handler
// runs; payloads for the local player reach the client, payloads to the server run with the local
// player as sender. Payloads for other players' clients end after decoding, as no client runs here.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PacketDistributor {

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload decoded = transmit(payload, true);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            mc.payloadsReceived.add(decoded);
            // The handler runs before sendToPlayer returns, whereas over a real connection it runs
            // later on the receiving side.
            handle(decoded, mc.player);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payload);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        CustomPacketPayload decoded = transmit(payload, false);
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList()
                .getPlayer(Minecraft.getInstance().player.getUUID());
        handle(decoded, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T transmit(T payload, boolean toClient) {
        PayloadRegistrar.Registration<T> registration = registration(payload);
        if (registration.toClient() != toClient) {
            throw new IllegalStateException(payload.type().id() + " is not registered for that direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        T decoded = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException(payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    private static <T extends CustomPacketPayload> void handle(T payload, Player receiver) {
        registration(payload).handler().handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread; NeoForge defers it to the receiving
                // side's main thread and returns a future.
                task.run();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> PayloadRegistrar.Registration<T> registration(T payload) {
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        return registration;
    }
}
