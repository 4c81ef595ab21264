/*
 * Awards job XP when a server player breaks a block, checking Miner, Woodcutter and Farmer in that
 * order and falling back to Excavator. Each later check runs only while no earlier job has granted
 * XP, so a block matched by several jobs credits only the first. A match that yields zero XP still
 * falls through to the next job. Mature Farmer crops may also be given to the player a second
 * time. grantXP then updates stored job data and the client.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Block break handler for:
 * - Miner
 * - Woodcutter
 * - Farmer (only mature crops)
 * - Excavator (fixed XP for any block not handled by another job)
 */
public class BlockBreakHandler {

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Events whose player is not a ServerPlayer are skipped.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        BlockState state = event.getState();
        Block block = state.getBlock();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        // The namespaced registry id string, together with the full block state, is what
        // ConfigParser matches blocks against.
        String blockIdStr = blockId.toString();

        // Track if any specific job handled this block
        boolean handledByOtherJob = false;

        // ===== MINER =====
        if (JobsServerConfig.MINER_ENABLED.get() && ConfigParser.isMinerBlock(blockIdStr, state)) {
            int xp = ConfigParser.getMinerXP(blockIdStr, state);
            if (xp > 0) {
                grantXP(player, JobType.MINER, xp);
                // Set only when XP was actually granted, and that is what stops the later job
                // checks.
                handledByOtherJob = true;
            }
        }

        // ===== WOODCUTTER =====
        if (!handledByOtherJob && JobsServerConfig.WOODCUTTER_ENABLED.get() && ConfigParser.isWoodcutterBlock(blockIdStr, state)) {
            int xp = ConfigParser.getWoodcutterXP(blockIdStr, state);
            if (xp > 0) {
                grantXP(player, JobType.WOODCUTTER, xp);
                handledByOtherJob = true;
            }
        }

        // ===== FARMER =====
        // XP when player breaks block directly (only mature crops)
        if (!handledByOtherJob && JobsServerConfig.FARMER_ENABLED.get() && ConfigParser.isFarmerBlock(blockIdStr, state)) {
            // An immature Farmer crop leaves the flag false, so breaking it still earns the
            // Excavator fallback XP when that job is enabled.
            if (ConfigParser.isMatureCrop(blockIdStr, state)) {
                int xp = ConfigParser.getFarmerXP(blockIdStr, state);
                if (xp > 0) {
                    // A successful double-drop roll gives the player the crop's drops once more.
                    if (RewardHandler.shouldDoubleDrops(player, JobType.FARMER)) {
                        // The drops are computed again with no block entity and added straight to
                        // the inventory; this doubling happens before the XP grant and does not
                        // depend on it.
                        Block.getDrops(state, player.serverLevel(), event.getPos(), null).forEach(player.getInventory()::add);
                    }
                    grantXP(player, JobType.FARMER, xp);
                    handledByOtherJob = true;
                }
            }
        }

        // ===== EXCAVATOR =====
        // Fixed XP for any block (fallback)
        if (!handledByOtherJob && JobsServerConfig.EXCAVATOR_ENABLED.get()) {
            // Every block earns the same configured amount, whatever its type.
            int xp = JobsServerConfig.EXCAVATOR_XP_PER_BLOCK.get();
            if (xp > 0) {
                grantXP(player, JobType.EXCAVATOR, xp);
            }
        }
    }

    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

        int previousLevel = data.getProgress(job).getLevel();
        // addXP reports whether this amount crossed a level; the follow-up syncs below run only in
        // that case.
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
