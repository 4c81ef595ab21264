package com.cysanix.util;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Utility class for scanning and caching fish items from the game's registry.
 * Uses the c:fishes item tag to detect fish.
 */
public class FishScanner {
    /**
     * The common "c:fishes" item tag is matched in addition to the override, treasure and junk
     * lists.
     */
    private static final TagKey<Item> FISHES_TAG = 
        ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "fishes"));

    private static final Map<String, Integer> fishCache = new TreeMap<>();
    private static final Map<String, Integer> treasureCache = new TreeMap<>();
    private static final Map<String, Integer> junkCache = new TreeMap<>();
    private static boolean scanned = false;

    /**
     * Scan all registered items for fish, treasure, and junk and cache them.
     */
    public static void scan() {
        fishCache.clear();
        treasureCache.clear();
        junkCache.clear();

        // Get config values
        int defaultFishXP = 10;
        int treasureXP = 50;
        int junkXP = 2;
        Map<String, Integer> overrides = new HashMap<>();
        Set<String> treasureItems = new HashSet<>();
        Set<String> junkItems = new HashSet<>();

        // The three XP defaults above stay in effect for any value that had not been read when the
        // config threw. The override, treasure and junk sets fall back to the hardcoded lists
        // below.
        try {
            defaultFishXP = JobsServerConfig.FISHERMAN_FISH_XP.get();
            treasureXP = JobsServerConfig.FISHERMAN_TREASURE_XP.get();
            junkXP = JobsServerConfig.FISHERMAN_JUNK_XP.get();

            // Parse XP overrides
            for (String entry : JobsServerConfig.FISHERMAN_XP_OVERRIDES.get()) {
                // Entries whose XP is not a number, or that do not have exactly one "=", are
                // dropped without a message.
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    try {
                        overrides.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                    } catch (NumberFormatException e) {
                        // Invalid XP value, skip
                    }
                }
            }

            // Parse treasure items
            for (String item : JobsServerConfig.FISHERMAN_TREASURE_ITEMS.get()) {
                treasureItems.add(item.trim());
            }

            // Parse junk items
            for (String item : JobsServerConfig.FISHERMAN_JUNK_ITEMS.get()) {
                junkItems.add(item.trim());
            }
        } catch (Exception e) {
            // Config not ready yet, use defaults
            overrides.put("minecraft:cod", 10);
            overrides.put("minecraft:salmon", 12);
            overrides.put("minecraft:tropical_fish", 15);
            overrides.put("minecraft:pufferfish", 20);
            
            treasureItems.add("minecraft:bow");
            treasureItems.add("minecraft:enchanted_book");
            treasureItems.add("minecraft:fishing_rod");
            treasureItems.add("minecraft:name_tag");
            treasureItems.add("minecraft:nautilus_shell");
            treasureItems.add("minecraft:saddle");

            junkItems.add("minecraft:lily_pad");
            junkItems.add("minecraft:bowl");
            junkItems.add("minecraft:leather");
            junkItems.add("minecraft:leather_boots");
            junkItems.add("minecraft:rotten_flesh");
            junkItems.add("minecraft:stick");
            junkItems.add("minecraft:string");
            junkItems.add("minecraft:bone");
            junkItems.add("minecraft:ink_sac");
            junkItems.add("minecraft:tripwire_hook");
        }

        // Scan all items
        int fishCount = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            String itemId = id.toString();

            try {
                // Create an ItemStack to check tags via holder
                ItemStack stack = new ItemStack(item);
                
                // Check overrides first, then treasure and junk
                if (overrides.containsKey(itemId)) {
                    fishCache.put(itemId, overrides.get(itemId));
                    fishCount++;
                } else if (treasureItems.contains(itemId)) {
                    treasureCache.put(itemId, treasureXP);
                } else if (junkItems.contains(itemId)) {
                    junkCache.put(itemId, junkXP);
                } else if (stack.is(FISHES_TAG)) {
                    fishCache.put(itemId, defaultFishXP);
                    fishCount++;
                } else {
                    // Check name containing "fish"
                    String itemName = itemId.toLowerCase();
                    // The name fallback excludes ids containing "fishing", "bucket" or "spawn_egg",
                    // such as fishing_rod, pufferfish_bucket and silverfish_spawn_egg, so they are
                    // not counted as fish.
                    if (itemName.contains("fish") && !itemName.contains("fishing")
                            && !itemName.contains("bucket") && !itemName.contains("spawn_egg")) {
                        fishCache.put(itemId, defaultFishXP);
                        fishCount++;
                    }
                }
            } catch (Exception e) {
                Jobs.LOGGER.debug("Could not check fish status for {}: {}", itemId, e.getMessage());
            }
        }

        scanned = true;
        // Treasure and junk are counted from the cache sizes. Fish use the running counter.
        Jobs.LOGGER.info("FishScanner: Found {} fish, {} treasure items, {} junk items", 
            fishCount, treasureCache.size(), junkCache.size());
    }

    /**
     * Get all scanned fish.
     */
    public static Map<String, Integer> getAllFish() {
        if (!scanned) return new TreeMap<>();
        // Returns a copy, so callers cannot change the cache.
        return new TreeMap<>(fishCache);
    }

    /**
     * Get all treasure items.
     */
    public static Map<String, Integer> getAllTreasure() {
        if (!scanned) return new TreeMap<>();
        return new TreeMap<>(treasureCache);
    }

    /**
     * Get all junk items.
     */
    public static Map<String, Integer> getAllJunk() {
        if (!scanned) return new TreeMap<>();
        return new TreeMap<>(junkCache);
    }

    /**
     * Check if the scanner has been executed.
     */
    public static boolean isScanned() {
        return scanned;
    }
}
