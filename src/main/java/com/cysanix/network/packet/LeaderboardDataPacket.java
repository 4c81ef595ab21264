/*
 * Carries leaderboard entries and the requesting player's rank from server to client, where handle
 * stores both in ClientLeaderboardData for the screen to read. On the wire it is an int count,
 * then each entry written by LeaderboardEntry.toBytes, then an int rank, and decode must read the
 * fields in exactly that order.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.client.ClientLeaderboardData;
import com.cysanix.data.LeaderboardEntry;
import com.cysanix.network.JobsNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client containing leaderboard data.
 */
public record LeaderboardDataPacket(
        List<LeaderboardEntry> entries,
        int playerRank
) implements CustomPacketPayload {

    /**
     * The key registered in JobsNetwork; it must match on both sides for the payload to be routed.
     */
    public static final CustomPacketPayload.Type<LeaderboardDataPacket> TYPE = new CustomPacketPayload.Type<>(
            JobsNetwork.id("leaderboard_data")
    );

    /**
     * StreamCodec.of pairs the encoder and decoder; the encoder takes the buffer first, then the
     * packet.
     */
    public static final StreamCodec<FriendlyByteBuf, LeaderboardDataPacket> STREAM_CODEC = StreamCodec.of(
            LeaderboardDataPacket::encode,
            LeaderboardDataPacket::decode
    );

    private static void encode(FriendlyByteBuf buf, LeaderboardDataPacket packet) {
        // The count prefix tells decode how many entries follow; with three entries the buffer
        // holds 3, three entries, then the rank.
        buf.writeInt(packet.entries.size());
        for (LeaderboardEntry entry : packet.entries) {
            entry.toBytes(buf);
        }
        // The rank comes after the entries, so decode reads it last.
        buf.writeInt(packet.playerRank);
    }

    private static LeaderboardDataPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        List<LeaderboardEntry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each entry must consume exactly the bytes its toBytes wrote, or every later field is
            // misread.
            entries.add(LeaderboardEntry.fromBytes(buf));
        }
        int playerRank = buf.readInt();
        return new LeaderboardDataPacket(entries, playerRank);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Client-side handler; state updates go through enqueueWork so they run on the main game
     * thread.
     */
    public static void handle(LeaderboardDataPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Update client-side leaderboard cache
            ClientLeaderboardData.setLeaderboard(packet.entries, packet.playerRank);

            // Logs the size of the decoded list and the received rank.
            Jobs.LOGGER.debug("Received leaderboard with {} entries, player rank: {}",
                    packet.entries.size(), packet.playerRank);
        });
    }
}
