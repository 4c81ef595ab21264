/*
 * Carries a player's complete PlayerJobData from server to client. PlayerJobData.toBytes and
 * fromBytes define the wire format, so they must stay symmetric. On arrival the client's cached
 * job data is replaced wholesale on the main thread, and the new total level is logged.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.client.ClientJobData;
import com.cysanix.data.PlayerJobData;
import com.cysanix.network.JobsNetwork;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> Client: Sync player's job data.
 */
public record SyncJobDataPacket(PlayerJobData data) implements CustomPacketPayload {

    public static final Type<SyncJobDataPacket> TYPE = new Type<>(JobsNetwork.id("sync_job_data"));

    public static final StreamCodec<FriendlyByteBuf, SyncJobDataPacket> STREAM_CODEC = StreamCodec.of(SyncJobDataPacket::encode, SyncJobDataPacket::decode);

    private static void encode(FriendlyByteBuf buf, SyncJobDataPacket packet) {
        // Everything written here is read back by PlayerJobData.fromBytes, so any field added
        // there must be written in the same order.
        packet.data.toBytes(buf);
    }

    private static SyncJobDataPacket decode(FriendlyByteBuf buf) {
        PlayerJobData data = PlayerJobData.fromBytes(buf);
        return new SyncJobDataPacket(data);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncJobDataPacket packet, IPayloadContext context) {
        // Queued so the cached data is swapped on the main thread rather than on the network
        // thread.
        context.enqueueWork(() -> {
            // Client-side: cache the received data
            ClientJobData.setPlayerData(packet.data);

            Jobs.LOGGER.debug("Received job data sync: total level = {}", packet.data.getTotalLevel());
        });
    }
}
