/*
 * Notifies the client of XP gained in a single job. On the wire it is the job's id string, an int
 * amount and a level-up flag, written and read in that order. The client then adds the amount to
 * its cached job data and queues a HUD notification. If the flag is set, it also plays the vanilla
 * level-up sound. Decoding maps the id through JobType.fromId, and handle ignores the packet when
 * that yields null.
 */
package com.cysanix.network.packet;

import com.cysanix.Jobs;
import com.cysanix.client.ClientJobData;
import com.cysanix.client.hud.XPNotificationOverlay;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> Client: XP gained notification.
 */
public record XPGainPacket(JobType job, int amount, boolean leveledUp) implements CustomPacketPayload {

    public static final Type<XPGainPacket> TYPE = new Type<>(JobsNetwork.id("xp_gain"));

    public static final StreamCodec<FriendlyByteBuf, XPGainPacket> STREAM_CODEC = StreamCodec.of(XPGainPacket::encode, XPGainPacket::decode);

    /**
     * The field order must match decode exactly; swapping amount and flag would misread every
     * later byte.
     */
    private static void encode(FriendlyByteBuf buf, XPGainPacket packet) {
        buf.writeUtf(packet.job.getId());
        buf.writeInt(packet.amount);
        buf.writeBoolean(packet.leveledUp);
    }

    private static XPGainPacket decode(FriendlyByteBuf buf) {
        String jobId = buf.readUtf();
        // fromId may return null for an unrecognised id, but the remaining fields are still read,
        // so the buffer is fully consumed either way.
        JobType job = JobType.fromId(jobId);
        int amount = buf.readInt();
        boolean leveledUp = buf.readBoolean();
        return new XPGainPacket(job, amount, leveledUp);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(XPGainPacket packet, IPayloadContext context) {
        // A job this client does not know, sent by a newer server, has nothing to show.
        if (packet.job == null) return;
        context.enqueueWork(() -> {
            // Client-side: add XP to cached data
            ClientJobData.addXP(packet.job, packet.amount);

            // Show XP notification on HUD
            XPNotificationOverlay.addNotification(packet.job, packet.amount, packet.leveledUp);

            // Play level up sound if applicable
            if (packet.leveledUp) {
                // mc.player is null whenever the client is not in a world, so the sound is skipped
                // rather than risking a null dereference.
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    // Plays at volume 1.0 and pitch 1.0 on the local player only, so other players
                    // do not hear it.
                    mc.player.playSound(SoundEvents.PLAYER_LEVELUP, 1.0f, 1.0f);
                }
            }

            Jobs.LOGGER.debug("Gained {} XP for {} (level up: {})", packet.amount, packet.job.getId(), packet.leveledUp);
        });
    }
}
