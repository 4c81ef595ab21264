/*
 * An empty client-to-server request for the leaderboard; the server handler reads the top entries
 * and the sender's rank from JobsDatabase and replies with a LeaderboardDataPacket. Like
 * RequestJobDataPacket, it carries no bytes of its own and relies on the payload context to know
 * who is asking, and it sends nothing back when the mod or its database is not available.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.data.JobsDatabase;
import com.cysanix.data.LeaderboardEntry;
import com.cysanix.network.JobsNetwork;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to request the leaderboard.
 */
public record RequestLeaderboardPacket() implements CustomPacketPayload {

    /**
     * Registered in JobsNetwork as client-to-server under jobs:request_leaderboard.
     */
    public static final CustomPacketPayload.Type<RequestLeaderboardPacket> TYPE = new CustomPacketPayload.Type<>(
            JobsNetwork.id("request_leaderboard")
    );

    /**
     * Both codec functions are effectively empty, since the request carries nothing.
     */
    public static final StreamCodec<FriendlyByteBuf, RequestLeaderboardPacket> STREAM_CODEC = StreamCodec.of(
            RequestLeaderboardPacket::encode,
            RequestLeaderboardPacket::decode
    );

    private static void encode(FriendlyByteBuf buf, RequestLeaderboardPacket packet) {
        // No data to encode
    }

    /**
     * Every request decodes to an equal empty record.
     */
    private static RequestLeaderboardPacket decode(FriendlyByteBuf buf) {
        return new RequestLeaderboardPacket();
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestLeaderboardPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The requester comes from the context, so each reply holds the rank of the player who
            // asked.
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                Jobs jobs = Jobs.getInstance();
                // Without the mod instance or its database the request is ignored and no reply is
                // sent.
                if (jobs != null && jobs.getDatabase() != null) {
                    // The database is fetched once and used for both the list and the rank.
                    JobsDatabase db = jobs.getDatabase();

                    // Get leaderboard data
                    List<LeaderboardEntry> entries = db.getLeaderboard(100);
                    // Ranking is computed by JobsDatabase; the int is sent to the client
                    // unchanged.
                    int playerRank = db.getPlayerRank(serverPlayer.getUUID());

                    // Send leaderboard to player
                    JobsNetwork.sendToPlayer(serverPlayer, new LeaderboardDataPacket(entries, playerRank));
                }
            }
        });
    }
}
