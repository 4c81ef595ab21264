package com.cysanix.util;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Utility class for scanning and caching log blocks from the game's registry.
 * Uses the minecraft:logs block tag to detect logs.
 */
public class LogScanner {
    private static final Map<String, Integer> logsCache = new TreeMap<>();
    private static boolean scanned = false;

    /**
     * Scan all registered blocks for logs and cache them.
     */
    public static void scan() {
        // Clearing first lets a rescan reflect config changes.
        logsCache.clear();

        // Get default log XP from config
        int defaultLogXP = 5;
        Map<String, Integer> overrides = new HashMap<>();

        // If the config throws, a default XP that was already read is kept, and the overrides are
        // replaced by the hardcoded list.
        try {
            defaultLogXP = JobsServerConfig.WOODCUTTER_DEFAULT_XP.get();
            
            // Parse custom overrides ("block=xp")
            for (String entry : JobsServerConfig.WOODCUTTER_BLOCKS.get()) {
                // Only entries of the form "id=xp" are kept. Other entries are ignored without a
                // message.
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    try {
                        overrides.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                    } catch (NumberFormatException e) {
                        // Invalid XP value, skip
                    }
                }
            }
        } catch (Exception e) {
            // Config not ready yet, use defaults
            overrides.put("minecraft:oak_log", 5);
            overrides.put("minecraft:spruce_log", 5);
            overrides.put("minecraft:birch_log", 5);
            overrides.put("minecraft:jungle_log", 6);
            overrides.put("minecraft:acacia_log", 6);
            overrides.put("minecraft:dark_oak_log", 7);
            overrides.put("minecraft:mangrove_log", 7);
            overrides.put("minecraft:cherry_log", 8);
            overrides.put("minecraft:crimson_stem", 7);
            overrides.put("minecraft:warped_stem", 7);
        }

        // Scan all blocks using the LOGS tag
        int logCount = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            String blockId = id.toString();

            try {
                // Default state is used for the tag check
                BlockState state = block.defaultBlockState();
                
                // Check overrides first, then tag
                if (overrides.containsKey(blockId)) {
                    logsCache.put(blockId, overrides.get(blockId));
                    logCount++;
                } else if (state.is(BlockTags.LOGS)) {
                    logsCache.put(blockId, defaultLogXP);
                    logCount++;
                }
            } catch (Exception e) {
                Jobs.LOGGER.debug("Could not check log status for {}: {}", blockId, e.getMessage());
            }
        }

        // Set only once the cache is complete.
        scanned = true;
        Jobs.LOGGER.info("LogScanner: Found {} logs", logCount);
    }

    /**
     * Get all scanned logs.
     */
    public static Map<String, Integer> getAllLogs() {
        if (!scanned) return new TreeMap<>();
        // Returns a copy, so callers cannot change the cache.
        return new TreeMap<>(logsCache);
    }

    /**
     * Check if the scanner has been executed.
     */
    public static boolean isScanned() {
        return scanned;
    }
}
