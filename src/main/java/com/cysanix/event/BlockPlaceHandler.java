/*
 * Gives the Builder job a fixed configured XP amount whenever a server player places a block. The
 * XP then goes through the grant path, which saves it and notifies the client. On a level-up that
 * path also resyncs data, the scoreboard and the job attribute.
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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockPlaceHandler {

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // The config switch is checked first, so a disabled job returns before the entity is
        // inspected.
        if (!JobsServerConfig.BUILDER_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Block type is ignored; every placement earns the same amount, and a zero or negative
        // setting grants nothing.
        int xp = JobsServerConfig.BUILDER_XP_PER_BLOCK.get();
        if (xp > 0) {
            grantXP(player, JobType.BUILDER, xp);
        }
    }

    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        // The record is keyed by UUID; the current name is passed along for the case where a
        // record has to be created.
        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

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
