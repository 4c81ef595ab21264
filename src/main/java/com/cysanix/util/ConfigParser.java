package com.cysanix.util;

import com.cysanix.config.JobsServerConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Utility class for parsing config values (block IDs with XP, item IDs, etc.).
 */
public class ConfigParser {

    // Cached parsed config values - rebuilt by rebuildCache()
    private static final Map<String, Integer> minerBlocksCache = new HashMap<>();
    /**
     * All caches map a registry id such as "minecraft:oak_log" to XP. They are filled only by
     * rebuildCache.
     */
    private static final Map<String, Integer> woodcutterBlocksCache = new HashMap<>();
    private static final Map<String, Integer> farmerBlocksCache = new HashMap<>();
    private static final Map<String, Integer> hunterOverridesCache = new HashMap<>();
    private static final Map<String, Integer> breederOverridesCache = new HashMap<>();
    private static final Map<String, Integer> fishermanOverridesCache = new HashMap<>();
    private static final Set<String> treasureItemsCache = new HashSet<>();
    private static final Set<String> junkItemsCache = new HashSet<>();

    /**
     * This is the shared "c" namespace fish tag, used when fisherman auto-detection is on.
     */
    private static final TagKey<Item> FISHES_TAG = ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "fishes"));

    /**
     * When false, the next lookup rebuilds all caches lazily.
     */
    private static boolean cacheBuilt = false;

    /**
     * Rebuild all config caches - call after config reload.
     */
    public static void rebuildCache() {
        // All caches are cleared first, so entries removed from the config do not survive a
        // reload.
        minerBlocksCache.clear();
        woodcutterBlocksCache.clear();
        farmerBlocksCache.clear();
        hunterOverridesCache.clear();
        breederOverridesCache.clear();
        fishermanOverridesCache.clear();
        treasureItemsCache.clear();
        junkItemsCache.clear();

        // Parse miner blocks
        parseBlockList(JobsServerConfig.MINER_BLOCKS.get(), minerBlocksCache);

        // Parse woodcutter logs
        parseBlockList(JobsServerConfig.WOODCUTTER_BLOCKS.get(), woodcutterBlocksCache);

        // Parse farmer crops
        parseBlockList(JobsServerConfig.FARMER_BLOCKS.get(), farmerBlocksCache);

        // Parse hunter overrides
        parseBlockList(JobsServerConfig.HUNTER_XP_OVERRIDES.get(), hunterOverridesCache);

        // Parse breeder overrides
        parseBlockList(JobsServerConfig.BREEDER_XP_OVERRIDES.get(), breederOverridesCache);

        // Parse fisherman overrides
        parseBlockList(JobsServerConfig.FISHERMAN_XP_OVERRIDES.get(), fishermanOverridesCache);

        // Parse treasure items
        for (String item : JobsServerConfig.FISHERMAN_TREASURE_ITEMS.get()) {
            // Set entries are trimmed but have no XP part. A line like "x=5" is stored whole and
            // will never match an item id.
            treasureItemsCache.add(item.trim());
        }

        // Parse junk items
        for (String item : JobsServerConfig.FISHERMAN_JUNK_ITEMS.get()) {
            junkItemsCache.add(item.trim());
        }

        // The flag is set only after every list parses. If a config get throws, the next lookup
        // retries the rebuild.
        cacheBuilt = true;
        com.cysanix.Jobs.LOGGER.info("Config cache rebuilt: {} miner blocks, {} woodcutter blocks, {} farmer blocks, {} fish overrides",
                minerBlocksCache.size(), woodcutterBlocksCache.size(), farmerBlocksCache.size(),
                fishermanOverridesCache.size());
    }

    /**
     * Each entry has the form "id=xp", e.g. " minecraft:diamond_ore = 40 " becomes
     * "minecraft:diamond_ore" -> 40. An entry with no '=' or with more than one is skipped without
     * a warning. A later duplicate id overwrites an earlier one.
     */
    private static void parseBlockList(List<? extends String> list, Map<String, Integer> cache) {
        for (String entry : list) {
            String[] parts = entry.split("=");
            if (parts.length == 2) {
                try {
                    String id = parts[0].trim();
                    int xp = Integer.parseInt(parts[1].trim());
                    cache.put(id, xp);
                } catch (NumberFormatException e) {
                    // Only a non-integer XP value is logged. The rest of the list still parses.
                    com.cysanix.Jobs.LOGGER.warn("Invalid XP value in config: {}", entry);
                }
            }
        }
    }

    /**
     * Ensure cache is built.
     */
    public static void ensureCache() {
        if (!cacheBuilt) {
            rebuildCache();
        }
    }

    // ==================== MINER ====================

    /**
     * Check if a block ID is a miner block (config-only).
     */
    public static boolean isMinerBlock(String blockId) {
        ensureCache();
        return minerBlocksCache.containsKey(blockId);
    }

    /**
     * Check if a block is a miner block (config list OR auto-detect with block state).
     */
    public static boolean isMinerBlock(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        // A config entry counts even when auto-detect is off. The scanner is consulted only for
        // ids that are not listed.
        ensureCache();
        if (minerBlocksCache.containsKey(blockId)) return true;
        if (JobsServerConfig.MINER_AUTO_DETECT.get()) {
            return OreRarityScanner.isOre(blockId, state);
        }
        return false;
    }

    /**
     * Get XP for a miner block ID (config-only lookup).
     */
    public static int getMinerXP(String blockId) {
        ensureCache();
        return minerBlocksCache.getOrDefault(blockId, 0);
    }

    /**
     * Get XP for a miner block (config list first, then scanner rarity-based).
     */
    public static int getMinerXP(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        ensureCache();
        // A listed id always wins, even when its configured XP is 0.
        if (minerBlocksCache.containsKey(blockId)) return minerBlocksCache.get(blockId);
        if (JobsServerConfig.MINER_AUTO_DETECT.get()) {
            return OreRarityScanner.getOreXP(blockId, state);
        }
        return 0;
    }

    /**
     * Get all miner ores (config entries + scanner ores merged).
     * Config entries take priority over auto-detected ores.
     */
    public static java.util.Map<String, Integer> getAllMinerOres() {
        ensureCache();
        // A TreeMap keeps the result sorted by id for stable display order.
        java.util.Map<String, Integer> result = new java.util.TreeMap<>();

        // Start with config entries
        result.putAll(minerBlocksCache);

        // Merge scanner-detected ores (they don't overwrite config entries)
        java.util.Map<String, Integer> scannedOres = OreRarityScanner.getAllOreXP();
        for (java.util.Map.Entry<String, Integer> entry : scannedOres.entrySet()) {
            // A config value takes priority over a scanned value for the same id, including a
            // configured 0.
            if (!result.containsKey(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    // ==================== WOODCUTTER ====================

    /**
     * Check if a block ID is a woodcutter block (config-only).
     */
    public static boolean isWoodcutterBlock(String blockId) {
        ensureCache();
        return woodcutterBlocksCache.containsKey(blockId);
    }

    /**
     * Check if a block is a woodcutter block (config list OR auto-detect with block state).
     */
    public static boolean isWoodcutterBlock(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        ensureCache();
        if (woodcutterBlocksCache.containsKey(blockId)) return true;
        if (JobsServerConfig.WOODCUTTER_AUTO_DETECT.get()) {
            return state.is(net.minecraft.tags.BlockTags.LOGS);
        }
        return false;
    }

    /**
     * Get XP for a woodcutter block ID (config-only lookup).
     */
    public static int getWoodcutterXP(String blockId) {
        ensureCache();
        return woodcutterBlocksCache.getOrDefault(blockId, 0);
    }

    /**
     * Get XP for a woodcutter block (config list first, then auto-detect via BlockTags.LOGS).
     */
    public static int getWoodcutterXP(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        ensureCache();
        if (woodcutterBlocksCache.containsKey(blockId)) return woodcutterBlocksCache.get(blockId);
        // Auto-detected logs all get the single default XP, not a per-log value.
        if (JobsServerConfig.WOODCUTTER_AUTO_DETECT.get() && state.is(net.minecraft.tags.BlockTags.LOGS)) {
            return JobsServerConfig.WOODCUTTER_DEFAULT_XP.get();
        }
        return 0;
    }

    /**
     * Get all woodcutter logs from the log scanner.
     */
    public static java.util.Map<String, Integer> getAllWoodcutterLogs() {
        // The scan runs once on first use, and later calls return its result without scanning
        // again.
        if (!LogScanner.isScanned()) {
            LogScanner.scan();
        }
        return LogScanner.getAllLogs();
    }

    // ==================== FARMER ====================

    /**
     * Check if a block ID is a farmer block (config-only).
     */
    public static boolean isFarmerBlock(String blockId) {
        ensureCache();
        return farmerBlocksCache.containsKey(blockId);
    }

    /**
     * Check if a block is a farmer crop (config list OR auto-detect).
     */
    public static boolean isFarmerBlock(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        ensureCache();
        if (farmerBlocksCache.containsKey(blockId)) return true;
        if (JobsServerConfig.FARMER_AUTO_DETECT.get()) {
            return CropScanner.isCrop(blockId);
        }
        return false;
    }

    /**
     * Check if a crop block state is mature (full age).
     */
    public static boolean isMatureCrop(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        return CropScanner.isMatureCrop(blockId, state);
    }

    /**
     * Get XP for a farmer block ID (config-only lookup).
     */
    public static int getFarmerXP(String blockId) {
        ensureCache();
        return farmerBlocksCache.getOrDefault(blockId, 0);
    }

    /**
     * Get XP for a farmer block (config list first, then scanner XP values).
     */
    public static int getFarmerXP(String blockId, net.minecraft.world.level.block.state.BlockState state) {
        ensureCache();
        if (farmerBlocksCache.containsKey(blockId)) return farmerBlocksCache.get(blockId);
        if (JobsServerConfig.FARMER_AUTO_DETECT.get()) {
            return CropScanner.getCropXP(blockId);
        }
        return 0;
    }

    /**
     * Get all farmer crops from the crop scanner.
     */
    public static java.util.Map<String, Integer> getAllFarmerCrops() {
        if (!CropScanner.isScanned()) {
            CropScanner.scan();
        }
        return CropScanner.getAllCrops();
    }

    // ==================== HUNTER ====================

    /**
     * Check if an entity type ID is a hunter target.
     */
    public static boolean isHunterEntity(String entityId, LivingEntity entity) {
        // This reads the config directly rather than the cache, so it needs no rebuild after a
        // reload.
        List<? extends String> entities = JobsServerConfig.HUNTER_ENTITIES.get();

        // Wildcard matches every entity
        if (entities.contains("*")) {
            return true;
        }

        return entities.contains(entityId);
    }

    /**
     * Get XP for a hunter entity.
     */
    public static int getHunterXP(String entityId, LivingEntity entity) {
        ensureCache();

        // Check for override first
        if (hunterOverridesCache.containsKey(entityId)) {
            return hunterOverridesCache.get(entityId);
        }

        // Use HP formula if enabled
        if (JobsServerConfig.HUNTER_USE_HP_FORMULA.get()) {
            float maxHp = entity.getMaxHealth();
            double divisor = JobsServerConfig.HUNTER_HP_DIVISOR.get();
            // The result is truncated and floored at 1, e.g. 20 HP / 10 = 2, while 4 HP / 10 = 0.4
            // becomes 1. A divisor of 0 gives Infinity, which the cast clamps to
            // Integer.MAX_VALUE.
            return (int) Math.max(1, maxHp / divisor);
        }

        return 0;
    }

    // ==================== BREEDER ====================

    /**
     * Check if an entity type ID is a breeder target.
     */
    public static boolean isBreederEntity(String entityId, LivingEntity entity) {
        // With auto-detect on, any Animal qualifies and the id list is not checked.
        if (JobsServerConfig.BREEDER_AUTO_DETECT.get() && entity instanceof net.minecraft.world.entity.animal.Animal) {
            return true;
        }
        List<? extends String> entities = JobsServerConfig.BREEDER_ENTITIES.get();
        return entities.contains(entityId);
    }

    /**
     * Get XP for a breeder entity.
     */
    public static int getBreederXP(String entityId, LivingEntity entity) {
        ensureCache();

        // Check for override first
        if (breederOverridesCache.containsKey(entityId)) {
            return breederOverridesCache.get(entityId);
        }

        // Use HP formula if enabled
        if (JobsServerConfig.BREEDER_USE_HP_FORMULA.get()) {
            float maxHp = entity.getMaxHealth();
            double divisor = JobsServerConfig.BREEDER_HP_DIVISOR.get();
            // Same as the hunter formula: the result is truncated and floored at 1.
            return (int) Math.max(1, maxHp / divisor);
        }

        // Default XP
        return 10;
    }

    // ==================== FISHERMAN ====================

    /**
     * Get XP for fishing an item (formula-based).
     * Checks for specific overrides first, then categorizes by type.
     */
    public static int getFishermanXP(ItemStack stack) {
        ensureCache();

        // The registry id is used as the key, so cache entries must be full namespaced ids.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // Check for specific override first
        if (fishermanOverridesCache.containsKey(itemId)) {
            return fishermanOverridesCache.get(itemId);
        }

        // Categorize and return appropriate XP
        if (isTreasureItem(stack)) {
            return JobsServerConfig.FISHERMAN_TREASURE_XP.get();
        }

        if (isJunkItem(stack)) {
            return JobsServerConfig.FISHERMAN_JUNK_XP.get();
        }

        // Both this branch and the fallthrough return fish XP. The fish check does not change the
        // result here.
        if (isFishItem(stack)) {
            return JobsServerConfig.FISHERMAN_FISH_XP.get();
        }

        // Unknown items get fish XP
        return JobsServerConfig.FISHERMAN_FISH_XP.get();
    }

    /**
     * Get XP for fishing based on drop table category.
     */
    public static int getFishermanXP(boolean isTreasure, boolean isJunk) {
        if (isTreasure) {
            return JobsServerConfig.FISHERMAN_TREASURE_XP.get();
        } else if (isJunk) {
            return JobsServerConfig.FISHERMAN_JUNK_XP.get();
        } else {
            return JobsServerConfig.FISHERMAN_FISH_XP.get();
        }
    }

    /**
     * Check if an item is a fish (for auto-detection).
     */
    public static boolean isFishItem(ItemStack stack) {
        ensureCache();
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // Check if it's explicitly in the overrides cache
        if (fishermanOverridesCache.containsKey(itemId)) {
            return true;
        }

        if (JobsServerConfig.FISHERMAN_AUTO_DETECT.get()) {
            // Check if it's in the c:fishes tag
            if (stack.is(FISHES_TAG)) {
                return true;
            }

            // Fallback: check ID contains fish/cod/salmon/puffer
            String itemName = itemId.toLowerCase();
            // This is a substring match on the whole id, namespace included, so any id containing
            // these words matches.
            if (itemName.contains("fish") || itemName.contains("cod") ||
                itemName.contains("salmon") || itemName.contains("puffer")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if an item is a treasure item.
     */
    public static boolean isTreasureItem(ItemStack stack) {
        ensureCache();

        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // Check explicit list
        if (treasureItemsCache.contains(itemId)) {
            return true;
        }

        // Enchanted items count as treasure
        if (stack.isEnchanted()) {
            return true;
        }

        return false;
    }

    /**
     * Check if an item is junk.
     */
    public static boolean isJunkItem(ItemStack stack) {
        ensureCache();

        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return junkItemsCache.contains(itemId);
    }

    /**
     * Get the fishing category for an item.
     * @return "fish", "treasure", or "junk"
     */
    public static String getFishermanCategory(ItemStack stack) {
        // Overrides are not consulted here. The category follows only the treasure and junk rules,
        // and everything else is "fish".
        if (isTreasureItem(stack)) {
            return "treasure";
        }
        if (isJunkItem(stack)) {
            return "junk";
        }
        return "fish";
    }

    /**
     * Get per-item fisherman overrides.
     */
    public static Map<String, Integer> getFishermanOverrides() {
        ensureCache();
        // A copy is returned, so callers cannot change the cache.
        return new HashMap<>(fishermanOverridesCache);
    }

    /**
     * Get all fish items from the fish scanner.
     */
    public static java.util.Map<String, Integer> getAllFish() {
        if (!FishScanner.isScanned()) {
            FishScanner.scan();
        }
        return FishScanner.getAllFish();
    }

    /**
     * Get all treasure items from the fish scanner.
     */
    public static java.util.Map<String, Integer> getAllTreasure() {
        if (!FishScanner.isScanned()) {
            FishScanner.scan();
        }
        return FishScanner.getAllTreasure();
    }

    /**
     * Get all junk items from the fish scanner.
     */
    public static java.util.Map<String, Integer> getAllJunk() {
        if (!FishScanner.isScanned()) {
            FishScanner.scan();
        }
        return FishScanner.getAllJunk();
    }

    // ==================== ENCHANTER ====================

    /**
     * Calculate enchanter XP.
     * XP = (enchantment levels spent) * xpPerLevel * xpMultiplier
     */
    public static int getEnchanterXP(int levelsSpent) {
        int xpPerLevel = JobsServerConfig.ENCHANTER_XP_PER_LEVEL.get();
        double multiplier = JobsServerConfig.ENCHANTER_XP_MULTIPLIER.get();
        // Example: 3 levels * 10 per level * 1.5 = 45. The result is truncated toward zero, and 0
        // levels gives 0.
        return (int) (levelsSpent * xpPerLevel * multiplier);
    }

    // ==================== BUILDER ====================

    /**
     * Get XP per block placed.
     */
    public static int getBuilderXP() {
        // If reading the config value fails, for example before the config has loaded, the
        // hardcoded fallback is used.
        try {
            return JobsServerConfig.BUILDER_XP_PER_BLOCK.get();
        } catch (Exception e) {
            return 1; // Default fallback
        }
    }

    // ==================== EXCAVATOR ====================

    /**
     * Get XP per block excavated.
     */
    public static int getExcavatorXP() {
        try {
            return JobsServerConfig.EXCAVATOR_XP_PER_BLOCK.get();
        } catch (Exception e) {
            return 1; // Default fallback
        }
    }

    // ==================== CRAFTER ====================

    /**
     * Get XP per item crafted.
     */
    public static int getCrafterXP() {
        try {
            return JobsServerConfig.CRAFTER_XP_PER_CRAFT.get();
        } catch (Exception e) {
            return 2; // Default fallback
        }
    }

    // ==================== BLACKSMITH ====================

    /**
     * Calculate blacksmith XP based on XP levels spent at the anvil.
     * @param levelCost the number of XP levels the player spent
     */
    public static int getBlacksmithXP(int levelCost) {
        try {
            double multiplier = JobsServerConfig.BLACKSMITH_XP_MULTIPLIER.get();
            // Example: 5 levels * 1.5 = 7.5, which becomes 7. The minimum is 1, even for a cost of
            // 0.
            return (int) Math.max(1, levelCost * multiplier);
        } catch (Exception e) {
            // The fallback has no floor of 1, so a cost of 0 gives 0 here.
            return levelCost * 2; // Default fallback
        }
    }

    // ==================== TRADER ====================

    /**
     * Get XP per emerald traded.
     */
    public static int getTraderEmeraldXP() {
        try {
            double xp = JobsServerConfig.TRADER_XP_PER_EMERALD.get();
            return (int) Math.round(xp);
        } catch (Exception e) {
            return 3; // Default fallback
        }
    }

    /**
     * Get XP per non-emerald item traded.
     */
    public static int getTraderItemXP() {
        try {
            double xp = JobsServerConfig.TRADER_XP_PER_ITEM.get();
            // A configured value below 1 gives 0. Otherwise it is rounded, so 1.5 becomes 2.
            return xp < 1 ? 0 : (int) Math.round(xp);
        } catch (Exception e) {
            return 0; // Default fallback
        }
    }

    /**
     * Calculate trader XP based on what was traded.
     * @param emeraldCount number of emeralds involved in the trade
     * @param itemCount number of non-emerald items involved in the trade
     * @return total XP to award
     */
    public static int getTraderXP(int emeraldCount, int itemCount) {
        try {
            double xpPerEmerald = JobsServerConfig.TRADER_XP_PER_EMERALD.get();
            double xpPerItem = JobsServerConfig.TRADER_XP_PER_ITEM.get();
            // Fractional per-item rates add up before truncation, e.g. 2 emeralds * 3 + 3 items *
            // 0.5 = 7.5, which becomes 7. The minimum is 1, even for an empty trade.
            return (int) Math.max(1, emeraldCount * xpPerEmerald + itemCount * xpPerItem);
        } catch (Exception e) {
            return (int) Math.max(1, emeraldCount * 3 + itemCount * 0.5); // Default fallback
        }
    }

    // ==================== GETTERS ====================

    /**
     * Get all miner blocks with XP values (config list only).
     */
    public static Map<String, Integer> getMinerBlocks() {
        ensureCache();
        return new HashMap<>(minerBlocksCache);
    }

    /**
     * Get all woodcutter blocks with XP values (config list only).
     */
    public static Map<String, Integer> getWoodcutterBlocks() {
        ensureCache();
        return new HashMap<>(woodcutterBlocksCache);
    }

    /**
     * Get all farmer blocks with XP values (config list only).
     */
    public static Map<String, Integer> getFarmerBlocks() {
        ensureCache();
        return new HashMap<>(farmerBlocksCache);
    }

    /**
     * Get all hunter XP overrides.
     */
    public static Map<String, Integer> getHunterOverrides() {
        ensureCache();
        return new HashMap<>(hunterOverridesCache);
    }

    /**
     * Get all breeder XP overrides.
     */
    public static Map<String, Integer> getBreederOverrides() {
        ensureCache();
        return new HashMap<>(breederOverridesCache);
    }

    /**
     * Get all hunter mobs from the entity scanner.
     */
    public static Map<String, Integer> getAllHunterMobs() {
        // The entity scan runs once, and both the hunter and breeder lists share its result.
        if (!EntityXPScanner.isScanned()) {
            EntityXPScanner.scan();
        }
        return EntityXPScanner.getHunterMobs();
    }

    /**
     * Get all breeder animals from the entity scanner.
     */
    public static Map<String, Integer> getAllBreederAnimals() {
        if (!EntityXPScanner.isScanned()) {
            EntityXPScanner.scan();
        }
        return EntityXPScanner.getBreederAnimals();
    }
}
