/*
 * Client-side map from player UUID to level, read by nametag rendering. Unknown players read as
 * level 0, and hasLevel tells an unknown player apart from a stored 0.
 */
package com.cysanix.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores player levels for nametag rendering.
 * UUID -> level
 */
public class ClientPlayerLevels {
    /**
     * The concurrent map allows access from several threads without locking, but it rejects a null
     * UUID.
     */
    private static final Map<UUID, Integer> playerLevels = new ConcurrentHashMap<>();

    public static void setPlayerLevel(UUID playerUUID, int level) {
        playerLevels.put(playerUUID, level);
    }

    public static int getPlayerLevel(UUID playerUUID) {
        return playerLevels.getOrDefault(playerUUID, 0);
    }

    public static boolean hasLevel(UUID playerUUID) {
        return playerLevels.containsKey(playerUUID);
    }

    public static void removePlayer(UUID playerUUID) {
        playerLevels.remove(playerUUID);
    }

    public static void clear() {
        playerLevels.clear();
    }
}
