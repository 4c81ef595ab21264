/*
 * Converts an anvil operation's level cost into Blacksmith job XP and records it in the player's
 * stored job data. grantAnvilXP scales the cost by a configured multiplier. grantXP then loads or
 * creates the player's record, adds the XP and notifies the client. On a level-up it also resyncs
 * full job data, the scoreboard total and the job attribute.
 */
package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.network.packet.XPGainPacket;

import net.minecraft.server.level.ServerPlayer;

/**
 * Anvil handler for Blacksmith job.
 */
public class AnvilHandler {

    /**
     * Grant Blacksmith XP based on anvil level cost
     */
    public static void grantAnvilXP(ServerPlayer player, int levelCost) {
        if (!JobsServerConfig.BLACKSMITH_ENABLED.get()) return;
        // A zero or negative cost grants nothing.
        if (levelCost <= 0) return;

        double multiplier = JobsServerConfig.BLACKSMITH_XP_MULTIPLIER.get();
        // The product is truncated toward zero with a floor of 1: cost 3 at multiplier 1.5 gives
        // 4, and cost 1 at multiplier 0.2 gives 1.
        int xp = (int) Math.max(1, levelCost * multiplier);

        if (xp > 0) {
            grantXP(player, JobType.BLACKSMITH, xp);
        }
    }

    private static void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

        // Read before addXP can change it; it is only used in the level-up log line.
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
