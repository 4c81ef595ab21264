/*
 * Tells the client the total level of one player, keyed by UUID, and handle stores it in
 * ClientPlayerLevels. The codec is built with StreamCodec.composite: the UUID travels as its
 * string form in UTF-8, followed by the level as an int.
 */
package com.cysanix.network.packet;

import com.cysanix.client.ClientPlayerLevels;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Record components are in the same order that the composite codec writes them.
 */
public record PlayerLevelPacket(
        UUID playerUUID,
        int totalLevel
) implements CustomPacketPayload {

    /**
     * The namespace is written here directly instead of through JobsNetwork.id, but it is the same
     * "jobs" namespace.
     */
    public static final Type<PlayerLevelPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("jobs", "player_level")
    );

    /**
     * The UUID is sent as text, as in 550e8400-e29b-41d4-a716-446655440000, mapped with toString
     * on encode and fromString on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerLevelPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString),
            PlayerLevelPacket::playerUUID,
            ByteBufCodecs.INT,
            PlayerLevelPacket::totalLevel,
            PlayerLevelPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Stores the level on the main client thread, replacing any earlier value for that UUID.
     */
    public static void handle(PlayerLevelPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ClientPlayerLevels.setPlayerLevel(packet.playerUUID, packet.totalLevel);
        });
    }
}
