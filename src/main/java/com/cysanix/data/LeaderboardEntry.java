package com.cysanix.data;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Represents a single entry in the job leaderboard.
 */
public record LeaderboardEntry(
        int rank,
        UUID uuid,
        String username,
        int totalLevel
) {
    
    /**
     * Writes this entry to a network buffer.
     */
    public void toBytes(FriendlyByteBuf buf) {
        // Field order must match fromBytes exactly.
        buf.writeInt(rank);
        buf.writeUUID(uuid);
        // The username is written with writeUtf, so it must not be null.
        buf.writeUtf(username);
        buf.writeInt(totalLevel);
    }
    
    /**
     * Reads an entry from a network buffer.
     */
    public static LeaderboardEntry fromBytes(FriendlyByteBuf buf) {
        int rank = buf.readInt();
        UUID uuid = buf.readUUID();
        String username = buf.readUtf();
        int totalLevel = buf.readInt();
        return new LeaderboardEntry(rank, uuid, username, totalLevel);
    }
}
