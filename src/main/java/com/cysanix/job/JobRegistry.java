package com.cysanix.job;

import com.cysanix.Jobs;
import com.cysanix.util.ConfigParser;

/**
 * Registry for managing jobs and their configurations.
 * This is a convenience class that delegates to the config system.
 */
public class JobRegistry {

    /**
     * Initialize the job registry.
     */
    public static void init() {
        // Force cache rebuild
        ConfigParser.rebuildCache();
        // The count comes from the JobType enum, not from the config, so it does not change when
        // the cache is rebuilt.
        Jobs.LOGGER.info("Job registry initialized with {} jobs", JobType.count());
    }

    /**
     * Check if a block is a miner block based on config.
     */
    public static boolean isMinerBlock(String blockId) {
        // The answer depends on the cache that init rebuilds, so call init before the block
        // checks.
        return ConfigParser.isMinerBlock(blockId);
    }

    /**
     * Check if a block is a woodcutter block based on config.
     */
    public static boolean isWoodcutterBlock(String blockId) {
        return ConfigParser.isWoodcutterBlock(blockId);
    }

    /**
     * Check if a block is a farmer block based on config.
     */
    public static boolean isFarmerBlock(String blockId) {
        return ConfigParser.isFarmerBlock(blockId);
    }

}
