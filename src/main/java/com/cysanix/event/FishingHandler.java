/*
 * Sums Fisherman XP over every non-empty stack a server player catches, weighting each item's
 * configured XP by its count, and grants the total once. A single double-drop roll per catch may
 * put a copy of each caught stack into the inventory. grantXP then stores the XP and notifies the
 * client. On a level-up it also resyncs full job data, the scoreboard and the job attribute.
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

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHandler {

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        if (!JobsServerConfig.FISHERMAN_ENABLED.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        int totalXP = 0;
        // One double-drop roll per catch; on success each caught stack is given once more.
        boolean doubleDrops = RewardHandler.shouldDoubleDrops(player, JobType.FISHERMAN);

        for (ItemStack stack : event.getDrops()) {
            if (stack.isEmpty()) continue;
            // A copy is added, so the stack given to the inventory is a separate object from the
            // one the event delivers.
            if (doubleDrops) player.getInventory().add(stack.copy());

            int xp = ConfigParser.getFishermanXP(stack);
            // Weighted by count: 5 XP per item on a stack of 2 adds 10.
            totalXP += xp * stack.getCount();

            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            // The category and the id are only logged; they do not affect the XP.
            String category = ConfigParser.getFishermanCategory(stack);
            Jobs.LOGGER.debug("Fished item: {} (category: {}, xp: {})", itemId, category, xp);
        }

        // A catch whose items are all worth zero grants nothing, even though any doubling has
        // already happened.
        if (totalXP > 0) {
            grantXP(player, JobType.FISHERMAN, totalXP);
        }
    }

    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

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
