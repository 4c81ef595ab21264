/*
 * Turns each crafted result stack into Crafter job XP by multiplying a configured per-item amount
 * by the stack size. The total goes through grantXP, which loads or creates the player's job
 * record, adds the XP and sends an XP gain packet. Only on a level-up does it resync full job
 * data, the scoreboard total and the job attribute.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Crafting event handler for Crafter job XP.
 * Grants XP for every item crafted.
 */
public class CraftingHandler {

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!JobsServerConfig.CRAFTER_ENABLED.get()) return;

        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack crafted = event.getCrafting();
        // An empty result stack grants nothing.
        if (crafted.isEmpty()) return;

        // Calculate XP based on craft count and config
        int count = crafted.getCount();
        int xpPerCraft = JobsServerConfig.CRAFTER_XP_PER_CRAFT.get();
        // Scales with the result stack's count: 2 XP per item and a stack of 4 gives 8.
        int totalXP = xpPerCraft * count;

        // A zero or negative per-craft setting yields no grant.
        if (totalXP > 0) {
            grantXP(serverPlayer, JobType.CRAFTER, totalXP);
        }
    }

    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

        // Captured before the XP is added, so the debug log can show both the old and the new
        // level.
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
