package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.data.JobProgress;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;

/**
 * Handles job-specific reward system.
 * Farmer/Fisherman get percentage chance for double drops based on level.
 */
public class RewardHandler {

    /**
     * One shared generator is used for every roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Get the bonus chance for double drops for a specific player and job.
     * Returns 0.0 if not eligible.
     */
    public static double getDropBonusChance(ServerPlayer player, JobType job) {
        // Only these two jobs have a drop bonus; every other job returns 0.
        if (job != JobType.FARMER && job != JobType.FISHERMAN) {
            return 0.0;
        }

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return 0.0;

        PlayerJobData data = jobs.getDatabase().getPlayerData(player.getUUID());
        if (data == null) return 0.0;

        JobProgress progress = data.getProgress(job);
        int level = progress.getLevel();

        return switch (job) {
            case FARMER -> JobAttributeManager.getFarmerDropBonus(level);
            case FISHERMAN -> JobAttributeManager.getFishermanDropBonus(level);
            default -> 0.0;
        };
    }

    /**
     * Check if a double drop should occur based on bonus chance.
     */
    public static boolean shouldDoubleDrops(ServerPlayer player, JobType job) {
        double bonus = getDropBonusChance(player, job);
        // The bonus is a percent, so it is compared with a roll from 0 to 100; a bonus of 100 or
        // more always succeeds.
        return bonus > 0 && RANDOM.nextDouble() * 100.0 < bonus;
    }
}
