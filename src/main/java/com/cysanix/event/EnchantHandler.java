/*
 * Gives Enchanter XP for levels spent on an enchantment through grantEnchantXP, a static entry
 * point that takes the player and the level count. ConfigParser turns the levels into an XP
 * amount. grantXP then stores it and notifies the client. On a level-up it also resyncs full job
 * data, the scoreboard and the job attribute.
 */
package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.network.packet.XPGainPacket;
import com.cysanix.util.ConfigParser;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

/**
 * Enchanting event handler for Enchanter job XP.
 * XP is based on enchant levels spent.
 */
public class EnchantHandler {

    @SubscribeEvent
    public void onContainerClose(PlayerContainerEvent.Close event) {
        // Intentionally empty
    }

    /**
     * Grants Enchanter XP for an enchantment.
     * @param player The player who enchanted
     * @param levelsSpent Number of levels spent
     */
    public static void grantEnchantXP(ServerPlayer player, int levelsSpent) {
        // When the job is disabled, no conversion or grant happens.
        if (!JobsServerConfig.ENCHANTER_ENABLED.get()) return;

        // The conversion from levels to XP lives in ConfigParser; any result at or below zero
        // grants nothing.
        int xp = ConfigParser.getEnchanterXP(levelsSpent);
        if (xp > 0) {
            grantXP(player, JobType.ENCHANTER, xp);
        }
    }

    /**
     * Static, so the static entry point can reach it without a handler instance.
     */
    private static void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

        // Read before addXP runs, so the log line below can report the level before the gain.
        int previousLevel = data.getProgress(job).getLevel();
        boolean leveledUp = data.addXP(job, amount);

        JobsNetwork.sendToPlayer(player, new XPGainPacket(job, amount, leveledUp));

        if (leveledUp) {
            int newLevel = data.getProgress(job).getLevel();
            Jobs.LOGGER.debug("{} leveled up {} from {} to {}",
                player.getName().getString(), job.getId(), previousLevel, newLevel);

            JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
            PlayerConnectionHandler.updatePlayerScoreboard(player, data.getTotalLevel());
            JobAttributeManager.updateJobAttribute(player, job, newLevel);
        }
    }
}
