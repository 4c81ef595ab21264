/*
 * Registers the mod's custom payloads with NeoForge under the "jobs" namespace and wraps
 * PacketDistributor for sending them. onRegisterPayloads must be subscribed to
 * RegisterPayloadHandlersEvent to take effect; register() itself does nothing. Six payloads go
 * from server to client and three from client to server, and each is registered with its type, its
 * stream codec and a lambda that forwards to the packet class's static handle method. The usual
 * flow is that the client sends a request packet, the server handler reads the database and
 * replies with sendToPlayer.
 */
package com.cysanix.network;

import com.cysanix.Jobs;
import com.cysanix.network.packet.LeaderboardDataPacket;
import com.cysanix.network.packet.LevelUpPacket;
import com.cysanix.network.packet.PlayerDetailsPacket;
import com.cysanix.network.packet.PlayerLevelPacket;
import com.cysanix.network.packet.RequestJobDataPacket;
import com.cysanix.network.packet.RequestLeaderboardPacket;
import com.cysanix.network.packet.RequestPlayerDetailsPacket;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.network.packet.XPGainPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Handles network packet registration and communication for the Jobs mod.
 */
public class JobsNetwork {

    /**
     * Passed to versioned(), so client and server must agree on it; raise it whenever a codec's
     * byte layout changes.
     */
    public static final String PROTOCOL_VERSION = "1";

    /**
     * Register all network packets.
     */
    public static void register() {
        // Packets are registered in the event handler below
    }

    /**
     * Event handler for registering payloads.
     */
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // The "jobs" namespace here matches the one used by id() and the one hard-coded in
        // PlayerLevelPacket.
        final PayloadRegistrar registrar = event.registrar("jobs")
                .versioned(PROTOCOL_VERSION);

        // Server to Client packets
        registrar.playToClient(
                SyncJobDataPacket.TYPE,
                SyncJobDataPacket.STREAM_CODEC,
                (payload, context) -> SyncJobDataPacket.handle(payload, context)
        );

        // Each playToClient entry ties a payload type to its codec and a handler that runs on the
        // receiving client.
        registrar.playToClient(
                XPGainPacket.TYPE,
                XPGainPacket.STREAM_CODEC,
                (payload, context) -> XPGainPacket.handle(payload, context)
        );

        registrar.playToClient(
                LevelUpPacket.TYPE,
                LevelUpPacket.STREAM_CODEC,
                (payload, context) -> LevelUpPacket.handle(payload, context)
        );

        // Reply to RequestLeaderboardPacket, carrying the entries and the requester's rank.
        registrar.playToClient(
                LeaderboardDataPacket.TYPE,
                LeaderboardDataPacket.STREAM_CODEC,
                (payload, context) -> LeaderboardDataPacket.handle(payload, context)
        );

        // Carries one player's full job data for the details view.
        registrar.playToClient(
                PlayerDetailsPacket.TYPE,
                PlayerDetailsPacket.STREAM_CODEC,
                (payload, context) -> PlayerDetailsPacket.handle(payload, context)
        );

        // This payload's codec works on RegistryFriendlyByteBuf, unlike the FriendlyByteBuf codecs
        // registered above.
        registrar.playToClient(
                PlayerLevelPacket.TYPE,
                PlayerLevelPacket.STREAM_CODEC,
                (payload, context) -> PlayerLevelPacket.handle(payload, context)
        );

        // Client to Server packets
        registrar.playToServer(
                RequestJobDataPacket.TYPE,
                RequestJobDataPacket.STREAM_CODEC,
                (payload, context) -> RequestJobDataPacket.handle(payload, context)
        );

        // The playToServer handlers run on the server; their lambdas reply through sendToPlayer.
        registrar.playToServer(
                RequestLeaderboardPacket.TYPE,
                RequestLeaderboardPacket.STREAM_CODEC,
                (payload, context) -> RequestLeaderboardPacket.handle(payload, context)
        );

        // Last client request type; the log line below confirms that registration reached the end.
        registrar.playToServer(
                RequestPlayerDetailsPacket.TYPE,
                RequestPlayerDetailsPacket.STREAM_CODEC,
                (payload, context) -> RequestPlayerDetailsPacket.handle(payload, context)
        );

        // Logged once per registration event, after all nine payloads are registered.
        Jobs.LOGGER.info("Network packets registered");
    }

    /**
     * Send a packet to a specific player.
     */
    public static <T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> void sendToPlayer(
            ServerPlayer player,
            T packet
    ) {
        // Sends to one connected player; call it only on the server side.
        PacketDistributor.sendToPlayer(player, packet);
    }

    /**
     * Send a packet to the server (from client).
     */
    public static <T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> void sendToServer(T packet) {
        // Client-side only; it sends to the server the client is connected to.
        PacketDistributor.sendToServer(packet);
    }

    /**
     * Send a packet to all players.
     */
    public static <T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> void sendToAllPlayers(T packet) {
        // Broadcasts the same payload to every connected player.
        PacketDistributor.sendToAllPlayers(packet);
    }

    /**
     * Create a ResourceLocation for jobs mod.
     */
    public static ResourceLocation id(String path) {
        // For example, id("level_up") gives jobs:level_up; every payload type in the document uses
        // this namespace.
        return ResourceLocation.fromNamespaceAndPath("jobs", path);
    }
}
