/*
 * Sends one player's full job data to the client, which stores it as the selected player's details
 * in ClientLeaderboardData. Encoding and decoding are left entirely to PlayerJobData.toBytes and
 * fromBytes, so the byte layout is whatever those two define, and they must mirror each other.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.client.ClientLeaderboardData;
import com.cysanix.data.PlayerJobData;
import com.cysanix.network.JobsNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client with detailed player data.
 */
public record PlayerDetailsPacket(PlayerJobData playerData) implements CustomPacketPayload {

    /**
     * Registered in JobsNetwork as server-to-client under jobs:player_details.
     */
    public static final CustomPacketPayload.Type<PlayerDetailsPacket> TYPE = new CustomPacketPayload.Type<>(
            JobsNetwork.id("player_details")
    );

    public static final StreamCodec<FriendlyByteBuf, PlayerDetailsPacket> STREAM_CODEC = StreamCodec.of(
            PlayerDetailsPacket::encode,
            PlayerDetailsPacket::decode
    );

    private static void encode(FriendlyByteBuf buf, PlayerDetailsPacket packet) {
        // Writes only the nested data object; the packet adds no header of its own.
        packet.playerData.toBytes(buf);
    }

    private static PlayerDetailsPacket decode(FriendlyByteBuf buf) {
        // Reads back the same layout toBytes wrote, with nothing before or after it.
        return new PlayerDetailsPacket(PlayerJobData.fromBytes(buf));
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Runs on the client after decoding; it replaces any details stored before.
     */
    public static void handle(PlayerDetailsPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Each packet overwrites the previously selected player's details with this one.
            ClientLeaderboardData.setSelectedPlayerDetails(packet.playerData);
            // The username read here comes from the decoded data.
            Jobs.LOGGER.debug("Received player details for {}", packet.playerData.getUsername());
        });
    }
}
