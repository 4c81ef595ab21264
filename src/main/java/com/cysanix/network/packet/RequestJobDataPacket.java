/*
 * An empty client-to-server request; the server handler loads or creates the sender's
 * PlayerJobData and replies with a SyncJobDataPacket. The packet has no fields, so its codec
 * writes and reads zero bytes, and the sender is known only from the payload context.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.data.PlayerJobData;
import com.cysanix.network.JobsNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to request job data for the player.
 */
public record RequestJobDataPacket() implements CustomPacketPayload {

    /**
     * Registered in JobsNetwork as client-to-server under jobs:request_job_data.
     */
    public static final CustomPacketPayload.Type<RequestJobDataPacket> TYPE = new CustomPacketPayload.Type<>(
            JobsNetwork.id("request_job_data")
    );

    public static final StreamCodec<FriendlyByteBuf, RequestJobDataPacket> STREAM_CODEC = StreamCodec.of(
            RequestJobDataPacket::encode,
            RequestJobDataPacket::decode
    );

    /**
     * The packet has no fields, so the payload body is empty.
     */
    private static void encode(FriendlyByteBuf buf, RequestJobDataPacket packet) {
        // No data to encode
    }

    /**
     * Nothing is read; every request decodes to an equal empty record.
     */
    private static RequestJobDataPacket decode(FriendlyByteBuf buf) {
        return new RequestJobDataPacket();
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestJobDataPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The context's player is the one who sent the request, so a client can only request
            // its own data.
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                Jobs jobs = Jobs.getInstance();
                // If the mod instance or its database is not ready, the request is dropped and no
                // reply is sent.
                if (jobs != null && jobs.getDatabase() != null) {
                    // Creates a record for a first-time player, using their current name along
                    // with their UUID.
                    PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                            serverPlayer.getUUID(),
                            serverPlayer.getName().getString()
                    );

                    // Send the data back to the client
                    JobsNetwork.sendToPlayer(serverPlayer, new SyncJobDataPacket(data));

                    // Logged only when a reply was actually sent.
                    Jobs.LOGGER.debug("Sent job data to {}", serverPlayer.getName().getString());
                }
            }
        });
    }
}
