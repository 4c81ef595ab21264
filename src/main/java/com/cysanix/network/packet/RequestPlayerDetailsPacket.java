/*
 * Lets a client ask the server for another player's job data by UUID and get it back as a
 * PlayerDetailsPacket. The wire format is just the target UUID. The handler runs on the server's
 * main thread and looks the UUID up in the Jobs database. It replies only to the player who asked.
 * If the sender is not a ServerPlayer, the Jobs instance or database is missing, or no record
 * exists, the request is dropped silently.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.data.JobsDatabase;
import com.cysanix.data.PlayerJobData;
import com.cysanix.network.JobsNetwork;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to request another player's job details.
 */
public record RequestPlayerDetailsPacket(UUID targetUUID) implements CustomPacketPayload {

    public static final Type<RequestPlayerDetailsPacket> TYPE = new Type<>(JobsNetwork.id("request_player_details"));

    public static final StreamCodec<FriendlyByteBuf, RequestPlayerDetailsPacket> STREAM_CODEC = StreamCodec.of(RequestPlayerDetailsPacket::encode, RequestPlayerDetailsPacket::decode);

    private static void encode(FriendlyByteBuf buf, RequestPlayerDetailsPacket packet) {
        buf.writeUUID(packet.targetUUID);
    }

    private static RequestPlayerDetailsPacket decode(FriendlyByteBuf buf) {
        return new RequestPlayerDetailsPacket(buf.readUUID());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestPlayerDetailsPacket packet, IPayloadContext context) {
        // enqueueWork defers the lookup and reply to the main thread instead of running them on
        // the network thread that decoded the packet.
        context.enqueueWork(() -> {
            // Server-side: get target player data and send it back
            Player player = context.player();
            // On the server side the context player is a ServerPlayer, and sendToPlayer needs one.
            // If the handler runs anywhere else, the check makes it do nothing.
            if (player instanceof ServerPlayer serverPlayer) {
                Jobs jobs = Jobs.getInstance();
                if (jobs != null && jobs.getDatabase() != null) {
                    JobsDatabase db = jobs.getDatabase();

                    PlayerJobData targetData = db.getPlayerData(packet.targetUUID);
                    // For an unknown UUID no reply is sent at all, so the requester gets neither
                    // data nor an error.
                    if (targetData != null) {
                        JobsNetwork.sendToPlayer(serverPlayer, new PlayerDetailsPacket(targetData));
                    }
                }
            }
        });
    }
}
