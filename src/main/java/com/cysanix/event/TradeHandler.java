package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.network.packet.XPGainPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

/**
 * Handles trade-related events for the Trader job.
 */
public class TradeHandler {

    @SubscribeEvent
    public void onTradeWithVillager(TradeWithVillagerEvent event) {
        // Nothing is awarded while the trader job is turned off in config.
        if (!JobsServerConfig.TRADER_ENABLED.get()) {
            return;
        }

        // Get the player entity directly from the event
        Player player = event.getEntity();

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Get the merchant offer that was accepted
        MerchantOffer offer = event.getMerchantOffer();
        if (offer == null) {
            return;
        }

        // Calculate XP based on the items involved in the trade
        int xp = calculateTradeXP(offer);
        if (xp > 0) {
            grantXP(serverPlayer, JobType.TRADER, xp);
        }
    }

    /**
     * Calculate XP based on trade cost, with emeralds and other items weighted separately.
     */
    private int calculateTradeXP(MerchantOffer offer) {
        double xpPerEmerald = JobsServerConfig.TRADER_XP_PER_EMERALD.get();
        double xpPerItem = JobsServerConfig.TRADER_XP_PER_ITEM.get();

        double totalXP = 0;

        // Check cost A
        ItemStack costA = offer.getCostA();
        if (!costA.isEmpty()) {
            if (costA.getItem() == Items.EMERALD) {
                totalXP += costA.getCount() * xpPerEmerald;
            } else {
                totalXP += costA.getCount() * xpPerItem;
            }
        }

        // Check cost B if exists
        ItemStack costB = offer.getCostB();
        if (!costB.isEmpty()) {
            if (costB.getItem() == Items.EMERALD) {
                totalXP += costB.getCount() * xpPerEmerald;
            } else {
                totalXP += costB.getCount() * xpPerItem;
            }
        }

        // Every accepted trade gives at least 1 XP, even when both per-item rates are zero;
        // fractions are cut off, so 2.7 becomes 2.
        return (int) Math.max(1, totalXP);
    }

    /**
     * Grant XP to the player and update their data.
     */
    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        // The level is read before addXP so the log can show the jump from old to new.
        int previousLevel = data.getProgress(job).getLevel();
        boolean leveledUp = data.addXP(job, amount);

        // Send XP gain notification
        JobsNetwork.sendToPlayer(player, new XPGainPacket(job, amount, leveledUp));

        // Sync, scoreboard and attribute updates happen only on a level-up; a plain XP gain sends
        // just the notice.
        if (leveledUp) {
            int newLevel = data.getProgress(job).getLevel();
            Jobs.LOGGER.debug("{} leveled up {} from {} to {}",
                    player.getName().getString(), job.getId(), previousLevel, newLevel);

            // Sync data
            JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
            // Only the traded job's attribute is refreshed, since that is the only level that
            // changed.
            PlayerConnectionHandler.updatePlayerScoreboard(player, data.getTotalLevel());

            // Refresh attributes
            JobAttributeManager.updateJobAttribute(player, job, newLevel);
        }
    }
}
