package com.cysanix.util;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Utility class for scanning and caching crops from the game's registry.
 * Uses vanilla IntegerProperty with name "age" to detect growable crops.
 * Uses the vanilla CropBlock.isMaxAge() method for accurate mature detection.
 */
public class CropScanner {
    /**
     * Sorted by block id, so getAllCrops returns entries in id order. Holds the XP reward for
     * every crop, including override-only blocks that have no age.
     */
    private static final Map<String, Integer> cropsCache = new TreeMap<>();
    /**
     * Only blocks found with an age above 0 are stored here. isMatureCrop relies on an id missing
     * from this map to mean "no age, always harvestable".
     */
    private static final Map<String, Integer> cropMaxAgeCache = new HashMap<>();
    private static boolean scanned = false;

    /**
     * Scan all registered blocks for crops and cache them.
     */
    public static void scan() {
        // Both caches are cleared before the rebuild, so a rescan drops blocks that were removed
        // from the config.
        cropsCache.clear();
        cropMaxAgeCache.clear();
        
        // Get crop-specific configuration
        Map<String, Integer> overrides = new HashMap<>();
        
        // Any failure while reading the config throws away the overrides parsed so far and uses
        // the hardcoded defaults instead.
        try {
            // Parse crop XP overrides from the farmer blocks config ("block=xp")
            for (String entry : JobsServerConfig.FARMER_BLOCKS.get()) {
                // Entries that do not split into exactly two parts are skipped without a message.
                // For example "a=b=c" or an entry with no "=".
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
            overrides.put("minecraft:wheat", 3);
            overrides.put("minecraft:carrots", 3);
            overrides.put("minecraft:potatoes", 3);
            overrides.put("minecraft:beetroots", 4);
            overrides.put("minecraft:pumpkin", 8);
            overrides.put("minecraft:melon", 8);
            overrides.put("minecraft:sugar_cane", 2);
            overrides.put("minecraft:cocoa", 5);
            overrides.put("minecraft:nether_wart", 6);
            overrides.put("minecraft:sweet_berry_bush", 3);
        }

        // Scan all blocks
        int cropCount = 0;
        for (var block : BuiltInRegistries.BLOCK) {
            var id = BuiltInRegistries.BLOCK.getKey(block);
            String blockId = id.toString();
            
            try {
                // A max age above 0 marks the block as a crop
                int maxAge = getMaxAge(block);
                // Blocks with no age property, or with a maximum age of 0, are not treated as
                // crops here, nor are age blocks that are not bushes. They can still be added
                // through the overrides below.
                if (maxAge > 0) {
                    cropMaxAgeCache.put(blockId, maxAge);
                    // Determine XP for final registration
                    int xp;
                    // Override XP takes precedence over the computed value, even when the override
                    // is 0 or negative.
                    if (overrides.containsKey(blockId)) {
                        xp = overrides.get(blockId);
                    } else {
                        // Integer division with a floor of 1. A maximum age of 7 gives 3, and a
                        // maximum age of 1 gives 1 instead of 0.
                        xp = Math.max(1, maxAge / 2);
                    }
                    cropsCache.put(blockId, xp);
                    cropCount++;
                }
            } catch (Exception e) {
                // One failing block is logged and skipped so that the rest of the registry is
                // still scanned.
                Jobs.LOGGER.debug("Could not check crop status for {}: {}", blockId, e.getMessage());
            }
        }

        // Also add any override blocks the scan did not pick up
        for (Map.Entry<String, Integer> entry : overrides.entrySet()) {
            // Adds ids such as pumpkin, melon and sugar cane that have no crop age. These ids get
            // an XP value but no maximum age, so isMatureCrop treats any state of them as mature.
            if (!cropsCache.containsKey(entry.getKey())) {
                cropsCache.put(entry.getKey(), entry.getValue());
                cropCount++;
            }
        }

        // Set only after both caches are fully built. Until then, every query returns false, 0 or
        // an empty map.
        scanned = true;
        Jobs.LOGGER.info("CropScanner: Found {} crops/harvestables", cropCount);
    }
    
    /**
     * Get the maximum age of a crop block.
     * Returns 0 if the block is not a crop.
     */
    private static int getMaxAge(Block block) {
        // Check for vanilla CropBlock
        if (block instanceof CropBlock cropBlock) {
            return cropBlock.getMaxAge();
        }
        
        // Check for other age-based blocks (warts, berry bushes, etc.)
        if (block instanceof net.minecraft.world.level.block.NetherWartBlock) {
            // Fixed value for this block type. The age property of the block is not read.
            return 3; // Nether wart max age is 3
        }
        
        if (block instanceof net.minecraft.world.level.block.SweetBerryBushBlock) {
            return 3; // Sweet berry bush max age is 3
        }
        
        if (block instanceof net.minecraft.world.level.block.CocoaBlock) {
            return 2; // Cocoa max age is 2
        }

        // Fallback: check age property - use highest possible age as max
        for (Property<?> property : block.defaultBlockState().getProperties()) {
            // The property must be named exactly "age" and hold integers. Any other age-like
            // property is ignored. Only bushes (crops, stems, modded plants) are read: fire, frosted
            // ice, kelp, cactus and sugar cane count growth or melting ticks in theirs, not ripeness.
            if (block instanceof net.minecraft.world.level.block.BushBlock
                    && property.getName().equals("age") && property instanceof IntegerProperty intProp) {
                // Uses the largest allowed value, not the number of values. An age of 0..15 gives
                // 15.
                return intProp.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(0);
            }
        }
        
        return 0;
    }

    /**
     * Check if a block is a crop.
     */
    public static boolean isCrop(String blockId) {
        if (!scanned) return false;
        return cropsCache.containsKey(blockId);
    }

    /**
     * Check if a crop block state represents a fully mature crop.
     * Uses vanilla CropBlock.isMaxAge() for accurate detection.
     */
    public static boolean isMatureCrop(String blockId, BlockState state) {
        if (!scanned) return false;
        
        Block block = state.getBlock();
        
        // Use vanilla CropBlock.isMaxAge() for accurate detection
        if (block instanceof CropBlock cropBlock) {
            // CropBlock covers subclasses with their own maximum age, so the block's own check is
            // used instead of the cache.
            return cropBlock.isMaxAge(state);
        }
        
        // Handle special cases
        if (block instanceof net.minecraft.world.level.block.NetherWartBlock) {
            return state.getValue(net.minecraft.world.level.block.NetherWartBlock.AGE) >= 3;
        }
        
        if (block instanceof net.minecraft.world.level.block.SweetBerryBushBlock) {
            // Counts as mature at age 2 or higher, which is one below the maximum age of 3
            // recorded by getMaxAge.
            return state.getValue(net.minecraft.world.level.block.SweetBerryBushBlock.AGE) >= 2;
        }
        
        if (block instanceof net.minecraft.world.level.block.CocoaBlock) {
            return state.getValue(net.minecraft.world.level.block.CocoaBlock.AGE) >= 2;
        }
        
        // Fallback: check cached max age
        Integer maxAge = cropMaxAgeCache.get(blockId);
        // A cached age of 0 is never stored, so the only case skipped here is an id that is
        // missing from the cache.
        if (maxAge != null && maxAge > 0) {
            // Get current age property
            for (Property<?> property : state.getProperties()) {
                if (property.getName().equals("age") && property instanceof IntegerProperty intProp) {
                    int currentAge = state.getValue(intProp);
                    // The age is read from the given state, but the maximum is looked up by
                    // blockId. The caller must pass the id that matches this state's block.
                    return currentAge >= maxAge;
                }
            }
        }
        
        // If no age property, assume it's harvestable (like melon/pumpkin blocks)
        // But only if it's in our cache (was detected as a crop)
        if (cropsCache.containsKey(blockId) && !cropMaxAgeCache.containsKey(blockId)) {
            // Only reached for crops registered through an override. Scanned crops always have a
            // maximum age recorded.
            return true;
        }
        
        return false;
    }

    /**
     * Get the XP reward for a crop block.
     */
    public static int getCropXP(String blockId) {
        if (!scanned) return 0;
        return cropsCache.getOrDefault(blockId, 0);
    }

    /**
     * Get all scanned crops.
     */
    public static Map<String, Integer> getAllCrops() {
        if (!scanned) return new TreeMap<>();
        // Returns a copy, so callers cannot change the cache.
        return new TreeMap<>(cropsCache);
    }

    /**
     * Check if the scanner has been executed.
     */
    public static boolean isScanned() {
        return scanned;
    }
}
