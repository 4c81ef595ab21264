package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client when a player levels up a job.
 */
public record LevelUpPacket(
        JobType job,
        int newLevel
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LevelUpPacket> TYPE = new CustomPacketPayload.Type<>(
            JobsNetwork.id("level_up")
    );

    public static final StreamCodec<FriendlyByteBuf, LevelUpPacket> STREAM_CODEC = StreamCodec.of(
            LevelUpPacket::encode,
            LevelUpPacket::decode
    );

    private static void encode(FriendlyByteBuf buf, LevelUpPacket packet) {
        // The job is sent by its string id, not its ordinal, so reordering the enum constants does
        // not change the wire format.
        buf.writeUtf(packet.job.getId());
        buf.writeInt(packet.newLevel);
    }

    private static LevelUpPacket decode(FriendlyByteBuf buf) {
        String jobId = buf.readUtf();
        // An unknown id decodes to a null job, and handle then drops the packet.
        JobType job = JobType.fromId(jobId);
        int newLevel = buf.readInt();
        return new LevelUpPacket(job, newLevel);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LevelUpPacket packet, IPayloadContext context) {
        // A job this client does not know, sent by a newer server, has nothing to show.
        if (packet.job == null) return;
        // Client state such as mc.player may only be touched on the main thread, so the work is
        // enqueued.
        context.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // The player can be null during world load or disconnect. In that case the chat
            // message is skipped, but the debug log still runs.
            if (mc.player != null) {
                // Display level up message
                Component message = Component.translatable(
                        "jobs.levelup",
                        Component.translatable(packet.job.getTranslationKey()),
                        packet.newLevel
                );
                // Passing false puts the message in chat instead of the action bar.
                mc.player.displayClientMessage(message, false);
            }

            Jobs.LOGGER.debug("Level up! {} is now level {}", packet.job.getId(), packet.newLevel);
        });
    }
}
