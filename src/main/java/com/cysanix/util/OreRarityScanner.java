/*
 * Builds a per-block XP table for mining ore by walking every placed ore feature in the server
 * registries. For each feature it estimates how many of each target block generate per chunk per
 * unit of height, and maps that rarity score to an XP value. scan fills two static maps that all
 * the lookup methods read. The placement helpers read count, chance and height bounds from
 * placement modifiers through reflection, falling back to fixed defaults when a field cannot be
 * read. reset clears the maps and the scanned flag, so the next scan call rebuilds them.
 */
package com.cysanix.util;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;

public class OreRarityScanner {

    /**
     * Maps a block id to its XP. It is written only by scan, emptied by reset, and read by isOre
     * and getOreXP.
     */
    private static final Map<String, Integer> oreXPCache = new HashMap<>();
    /**
     * Holds the full scan record per block id; scan always puts it together with the oreXPCache
     * entry for the same id, so both maps hold the same keys.
     */
    private static final Map<String, OreRarityData> oreDataCache = new HashMap<>();
    /**
     * Set only after the whole registry loop finishes; if scan throws partway, it stays false and
     * the next scan call clears the maps and starts over.
     */
    private static boolean scanned = false;

    /**
     * Holds block ids that ore features also target (filler stone, dirt and the like). They are
     * never given an XP entry, and both isOre overloads reject them before any other check.
     */
    private static final Set<String> NON_ORE_BLOCKS = Set.of(
            "minecraft:gravel",
            "minecraft:dirt",
            "minecraft:clay",
            "minecraft:granite",
            "minecraft:diorite",
            "minecraft:andesite",
            "minecraft:tuff",
            "minecraft:deepslate",
            "minecraft:magma_block",
            "minecraft:soul_sand",
            "minecraft:soul_soil",
            "minecraft:blackstone",
            "minecraft:basalt",
            "minecraft:smooth_basalt",
            "minecraft:calcite",
            "minecraft:sand",
            "minecraft:red_sand",
            "minecraft:coarse_dirt",
            "minecraft:rooted_dirt",
            "minecraft:infested_stone",
            "minecraft:infested_deepslate"
    );

    /**
     * Describes the feature chosen for one block: the one that gave the highest XP. veinsPerChunk
     * already includes any rarity-filter chance.
     */
    public static class OreRarityData {
        public final String blockId;
        public final float veinsPerChunk;
        public final int veinSize;
        public final int minHeight;
        public final int maxHeight;
        public final float rarityScore;
        public final int calculatedXP;

        public OreRarityData(String blockId, float veinsPerChunk, int veinSize, int minHeight, int maxHeight, float rarityScore, int calculatedXP) {
            this.blockId = blockId;
            this.veinsPerChunk = veinsPerChunk;
            this.veinSize = veinSize;
            this.minHeight = minHeight;
            this.maxHeight = maxHeight;
            this.rarityScore = rarityScore;
            this.calculatedXP = calculatedXP;
        }

        @Override
        public String toString() {
            return String.format("%s: veins=%.1f, size=%d, height=%d-%d, rarity=%.4f, xp=%d",
                    blockId, veinsPerChunk, veinSize, minHeight, maxHeight, rarityScore, calculatedXP);
        }
    }

    /**
     * Returns at once after a successful scan until reset is called. Otherwise it clears both maps
     * and rebuilds them from the live placed-feature registry.
     */
    public static void scan(MinecraftServer server) {
        if (scanned) {
            return;
        }

        oreXPCache.clear();
        oreDataCache.clear();

        Jobs.LOGGER.info("Scanning ore generation data...");

        try {
            Registry<PlacedFeature> placedFeatureRegistry = server.registryAccess()
                    .registryOrThrow(Registries.PLACED_FEATURE);
            Registry<ConfiguredFeature<?, ?>> configuredFeatureRegistry = server.registryAccess()
                    .registryOrThrow(Registries.CONFIGURED_FEATURE);

            int oresFound = 0;

            for (Holder<PlacedFeature> holder : placedFeatureRegistry.holders().toList()) {
                PlacedFeature placedFeature = holder.value();
                ConfiguredFeature<?, ?> configuredFeature = placedFeature.feature().value();

                // Only ORE and SCATTERED_ORE features are considered; any other feature that
                // happens to place ore blocks is ignored.
                if (configuredFeature.feature() != Feature.ORE &&
                        configuredFeature.feature() != Feature.SCATTERED_ORE) {
                    continue;
                }

                FeatureConfiguration config = configuredFeature.config();

                if (config instanceof OreConfiguration oreConfig) {
                    // Placement values are read once per feature and shared by every target block
                    // of that feature.
                    PlacementData placementData = extractPlacementData(placedFeature.placement());

                    // Each target state gets its own entry, so a stone and a deepslate variant of
                    // one ore are scored separately and only the deepslate one later gains the
                    // deepslate bonus.
                    for (OreConfiguration.TargetBlockState target : oreConfig.targetStates) {
                        BlockState state = target.state;
                        Block block = state.getBlock();
                        String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();

                        if (NON_ORE_BLOCKS.contains(blockId)) {
                            continue;
                        }

                        int veinSize = oreConfig.size;
                        float veinsPerChunk = placementData.count;
                        int minHeight = placementData.minHeight;
                        int maxHeight = placementData.maxHeight;

                        // Clamped to at least 1 so that equal or inverted bounds never divide by
                        // zero or turn the score negative.
                        float heightRange = Math.max(1, maxHeight - minHeight);

                        // Ore blocks generated per chunk, spread over the height range
                        float spawnVolume = veinsPerChunk * veinSize;
                        // Worked example: 2 veins per chunk of size 8 over heights -64 to 16 gives
                        // 16 / 80 = 0.2.
                        float rarityScore = spawnVolume / heightRange;

                        int xp = calculateXPFromRarity(rarityScore, veinSize, minHeight, blockId);

                        // Keep the highest XP when a block appears in several features
                        if (oreXPCache.containsKey(blockId) && oreXPCache.get(blockId) >= xp) {
                            continue;
                        }

                        oreXPCache.put(blockId, xp);
                        oreDataCache.put(blockId, new OreRarityData(
                                blockId, veinsPerChunk, veinSize, minHeight, maxHeight, rarityScore, xp
                        ));

                        oresFound++;
                    }
                }
            }

            // Marked done only on reaching this point, so an exception leaves scan retryable.
            scanned = true;
            Jobs.LOGGER.info("Ore scan complete! Found {} unique ores", oreDataCache.size());

            // Logs the ten highest-XP entries, highest first, when debug logging is on.
            if (Jobs.LOGGER.isDebugEnabled()) {
                oreDataCache.values().stream()
                        .sorted((a, b) -> Integer.compare(b.calculatedXP, a.calculatedXP))
                        .limit(10)
                        .forEach(data -> Jobs.LOGGER.debug("  {}", data));
            }

        } catch (Exception e) {
            // The exception is logged and swallowed; any entries already added stay in the maps
            // until the next scan or reset.
            Jobs.LOGGER.error("Failed to scan ore generation data", e);
        }
    }

    /**
     * Starts from one vein per chunk, heights -64 to 320 and no rarity, then overrides each value
     * from the matching modifier. Example: count 1 with a RarityFilter chance of 4 gives 0.25
     * veins per chunk.
     */
    private static PlacementData extractPlacementData(List<PlacementModifier> modifiers) {
        float count = 1.0f;
        int minHeight = -64;
        int maxHeight = 320;
        float rarity = 1.0f;

        for (PlacementModifier modifier : modifiers) {
            if (modifier instanceof CountPlacement countPlacement) {
                try {
                    // The private field is read reflectively; any failure here sets the count to
                    // 4.
                    Field field = CountPlacement.class.getDeclaredField("count");
                    field.setAccessible(true);
                    Object intProvider = field.get(countPlacement);

                    count = getIntProviderValue(intProvider);
                } catch (Exception e) {
                    count = 4.0f;
                }
            } else if (modifier instanceof HeightRangePlacement heightRange) {
                try {
                    Field field = HeightRangePlacement.class.getDeclaredField("height");
                    field.setAccessible(true);
                    Object heightProvider = field.get(heightRange);

                    // If reading the height fails, the catch below keeps the default bounds.
                    int[] heights = getHeightProviderRange(heightProvider);
                    minHeight = heights[0];
                    maxHeight = heights[1];
                } catch (Exception e) {
                }
            } else if (modifier instanceof RarityFilter rarityFilter) {
                try {
                    Field field = RarityFilter.class.getDeclaredField("chance");
                    field.setAccessible(true);
                    int chance = field.getInt(rarityFilter);
                    rarity = 1.0f / chance;
                } catch (Exception e) {
                }
            } else if (modifier instanceof InSquarePlacement) {
            } else if (modifier instanceof BiomeFilter) {
            }
        }

        // Folds the rarity chance into the count, so callers see one expected-veins figure.
        return new PlacementData(count * rarity, minHeight, maxHeight);
    }

    /**
     * Takes the midpoint of the provider's bounds, for example 2.0 for a uniform 0 to 4 and 8.0
     * for a constant 8. Any reflective failure, including a null provider, yields 4.0.
     */
    private static float getIntProviderValue(Object intProvider) {
        try {
            Method minMethod = intProvider.getClass().getMethod("getMinValue");
            Method maxMethod = intProvider.getClass().getMethod("getMaxValue");
            int min = (int) minMethod.invoke(intProvider);
            int max = (int) maxMethod.invoke(intProvider);
            return (min + max) / 2.0f;
        } catch (Exception e) {
            return 4.0f;
        }
    }

    /**
     * Returns a two-element array of minimum and maximum. Providers without these fields, or
     * anchors that cannot be resolved, fall back to -64 to 320.
     */
    private static int[] getHeightProviderRange(Object heightProvider) {
        try {
            // Uniform and trapezoid height providers keep their bounds as vertical anchors in these
            // fields; they have no getMinValue/getMaxValue as int providers do.
            Field minField = heightProvider.getClass().getDeclaredField("minInclusive");
            Field maxField = heightProvider.getClass().getDeclaredField("maxInclusive");
            minField.setAccessible(true);
            maxField.setAccessible(true);
            int min = resolveAnchor(minField.get(heightProvider));
            int max = resolveAnchor(maxField.get(heightProvider));
            return new int[]{min, max};
        } catch (Exception e) {
            return new int[]{-64, 320};
        }
    }

    /**
     * Anchors counted from the bottom or the top are resolved in the overworld, whose blocks run
     * from -64 to 319; any other anchor kind throws and the caller keeps its default range.
     */
    private static int resolveAnchor(Object anchor) {
        // Example: an offset of 80 above the bottom resolves to 16.
        if (anchor instanceof VerticalAnchor.AboveBottom aboveBottom) {
            return -64 + aboveBottom.offset();
        }
        if (anchor instanceof VerticalAnchor.BelowTop belowTop) {
            return 319 - belowTop.offset();
        }
        return ((VerticalAnchor.Absolute) anchor).y();
    }

    /**
     * Picks a base value by score tier, then applies the depth, deepslate and dimension
     * multipliers in turn, truncating after each one. Example: a score of 0.3 gives 50; a minimum
     * height of -16 raises it to 55; an id containing "nether" raises it to 68 (68.75 truncated).
     */
    private static int calculateXPFromRarity(float rarityScore, int veinSize, int minHeight, String blockId) {
        int baseXP;
        if (rarityScore <= 0.1f) {
            baseXP = 150;
        } else if (rarityScore <= 0.5f) {
            baseXP = 50;
        } else if (rarityScore <= 2.0f) {
            baseXP = 15;
        } else if (rarityScore <= 5.0f) {
            baseXP = 10;
        } else if (rarityScore <= 15.0f) {
            baseXP = 5;
        } else {
            baseXP = 3;
        }

        // A minimum below -32 earns 1.2x; a minimum from -32 to -1 earns 1.1x; 0 and above earns
        // nothing.
        if (minHeight < -32) {
            baseXP = (int)(baseXP * 1.2f);
        } else if (minHeight < 0) {
            baseXP = (int)(baseXP * 1.1f);
        }

        if (blockId.contains("deepslate")) {
            baseXP = (int)(baseXP * 1.15f);
        }

        // Matches anywhere in the id, including the namespace part.
        if (blockId.contains("nether") || blockId.contains("end_")) {
            baseXP = (int)(baseXP * 1.25f);
        }

        return Math.max(1, baseXP);
    }

    /**
     * Before a scan, or after reset, this returns false for every id because the cache is empty.
     */
    public static boolean isOre(String blockId) {
        if (NON_ORE_BLOCKS.contains(blockId)) {
            return false;
        }
        return oreXPCache.containsKey(blockId);
    }

    /**
     * Falls back to the common ore block tags only when the auto-detect config option is on.
     */
    public static boolean isOre(String blockId, BlockState state) {
        if (NON_ORE_BLOCKS.contains(blockId)) {
            return false;
        }

        if (oreXPCache.containsKey(blockId)) {
            return true;
        }

        if (JobsServerConfig.MINER_AUTO_DETECT.get()) {
            return state.is(BlockTags.COAL_ORES)
                    || state.is(BlockTags.IRON_ORES)
                    || state.is(BlockTags.COPPER_ORES)
                    || state.is(BlockTags.GOLD_ORES)
                    || state.is(BlockTags.REDSTONE_ORES)
                    || state.is(BlockTags.LAPIS_ORES)
                    || state.is(BlockTags.DIAMOND_ORES)
                    || state.is(BlockTags.EMERALD_ORES);
        }

        return false;
    }

    /**
     * Ids missing from the scan get the configured default XP.
     */
    public static int getOreXP(String blockId) {
        return oreXPCache.getOrDefault(blockId, JobsServerConfig.MINER_DEFAULT_XP.get());
    }

    /**
     * Scanned values win. Otherwise fixed values are applied by tag in the order listed, so a
     * block carrying several tags gets the first match. This fallback ignores the auto-detect
     * option.
     */
    public static int getOreXP(String blockId, BlockState state) {
        if (oreXPCache.containsKey(blockId)) {
            return oreXPCache.get(blockId);
        }

        if (state.is(BlockTags.DIAMOND_ORES)) return 50;
        if (state.is(BlockTags.EMERALD_ORES)) return 75;
        if (state.is(BlockTags.GOLD_ORES)) return 15;
        if (state.is(BlockTags.LAPIS_ORES)) return 12;
        if (state.is(BlockTags.REDSTONE_ORES)) return 12;
        if (state.is(BlockTags.IRON_ORES)) return 10;
        if (state.is(BlockTags.COPPER_ORES)) return 8;
        if (state.is(BlockTags.COAL_ORES)) return 5;

        return JobsServerConfig.MINER_DEFAULT_XP.get();
    }

    public static OreRarityData getOreData(String blockId) {
        return oreDataCache.get(blockId);
    }

    /**
     * Both getters return read-only views of the live maps, so later scan or reset calls show
     * through them.
     */
    public static Map<String, OreRarityData> getAllOreData() {
        return Collections.unmodifiableMap(oreDataCache);
    }

    public static Map<String, Integer> getAllOreXP() {
        return Collections.unmodifiableMap(oreXPCache);
    }

    /**
     * Lookups miss between this call and the next scan.
     */
    public static void reset() {
        scanned = false;
        oreXPCache.clear();
        oreDataCache.clear();
    }

    /**
     * count here is expected veins per chunk, with any rarity chance already applied.
     */
    private static class PlacementData {
        final float count;
        final int minHeight;
        final int maxHeight;

        PlacementData(float count, int minHeight, int maxHeight) {
            this.count = count;
            this.minHeight = minHeight;
            this.maxHeight = maxHeight;
        }
    }
}
