/*
 * Keeps job data, level displays and stat bonuses in step with a player's session. Login loads or
 * creates the record, pushes it to the player, broadcasts the total level, sends the newcomer
 * every other online player's level, and then applies bonuses. Logout unloads the record. Respawn
 * and dimension change act only when a record is already loaded, and every handler returns early
 * when the mod instance or its database is unavailable.
 */
package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.data.PlayerJobData;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.PlayerLevelPacket;
import com.cysanix.network.packet.SyncJobDataPacket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Handles player connection events.
 */
public class PlayerConnectionHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        // Only login creates a record; the later handlers use getPlayerData and do nothing when it
        // returns null.
        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        // Perform sync operations
        JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
        // Sends the level to all clients, the new player included, and refreshes the tab-list name
        // so the display-name handler reapplies the level prefix.
        updatePlayerScoreboard(player, data.getTotalLevel());

        // Send all existing players' levels to the new player
        sendAllPlayerLevelsTo(player);

        // Update attributes
        JobAttributeManager.updateAllAttributes(player, data);

        Jobs.LOGGER.info("Player {} logged in with total level {}",
                player.getName().getString(), data.getTotalLevel());
    }

    /**
     * Sends all online players' levels to the new player so their scoreboard is fully populated.
     */
    private void sendAllPlayerLevelsTo(ServerPlayer newPlayer) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        // The newcomer is skipped because its own level already went out in the broadcast above.
        for (ServerPlayer otherPlayer : newPlayer.server.getPlayerList().getPlayers()) {
            if (otherPlayer == newPlayer) continue; // Skip the new player

            PlayerJobData otherData = jobs.getDatabase().getPlayerData(otherPlayer.getUUID());
            // Online players with no loaded record send nothing at all rather than a zero level.
            if (otherData != null) {
                JobsNetwork.sendToPlayer(newPlayer, new PlayerLevelPacket(
                        otherPlayer.getUUID(), otherData.getTotalLevel()));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        jobs.getDatabase().unloadPlayer(player.getUUID());

        Jobs.LOGGER.info("Player {} logged out, data saved", player.getName().getString());
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        // Respawn never creates a record; with one loaded, it re-sends the data and reapplies all
        // job bonuses to the respawned player.
        PlayerJobData data = jobs.getDatabase().getPlayerData(player.getUUID());
        if (data != null) {
            JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
            updatePlayerScoreboard(player, data.getTotalLevel());
            JobAttributeManager.updateAllAttributes(player, data);
        }
    }

    @SubscribeEvent
    public void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        // Only the level broadcast and tab-list refresh repeat on a dimension change; attributes
        // and the full data sync are left untouched.
        PlayerJobData data = jobs.getDatabase().getPlayerData(player.getUUID());
        if (data != null) {
            updatePlayerScoreboard(player, data.getTotalLevel());
        }
    }

    /**
     * Updates the player's scoreboard level display.
     */
    public static void updatePlayerScoreboard(ServerPlayer player, int totalLevel) {
        // Broadcast the total level to all clients so they can update their client-side scoreboards
        JobsNetwork.sendToAllPlayers(new PlayerLevelPacket(player.getUUID(), totalLevel));
        
        // Refresh the player's name in the tab list
        player.refreshTabListName();
    }
}
