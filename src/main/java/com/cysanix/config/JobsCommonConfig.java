/*
 * Declares the mod's common settings in two sections: levels, with the maximum level, the base XP
 * and growth multiplier of the level curve, and the levels per bonus tier, and storage, with the
 * seconds between automatic saves. The static block defines every value inside its pushed section
 * and builds SPEC last. The public fields are the handles the rest of the mod reads the values
 * through.
 */
package com.cysanix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common NeoForge config: the level curve, bonus tiers and how often player data is saved.
 */
public class JobsCommonConfig {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // ==================== LEVELS ====================
    public static final ModConfigSpec.IntValue MAX_LEVEL;
    public static final ModConfigSpec.DoubleValue BASE_XP;
    public static final ModConfigSpec.DoubleValue XP_MULTIPLIER;
    public static final ModConfigSpec.IntValue TIER_INTERVAL;

    // ==================== STORAGE ====================
    public static final ModConfigSpec.IntValue SAVE_INTERVAL_SECONDS;

    static {
        // ==================== LEVELS ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "LEVELS CONFIGURATION",
                        "XP needed for a level = baseXp * xpMultiplier ^ level",
                        "=".repeat(50))
                .push("levels");

        // Default 100, allowed from 1 to 1000.
        MAX_LEVEL = BUILDER.comment("Highest level a job can reach")
                .defineInRange("maxLevel", 100, 1, 1000);

        // With the defaults, the formula in the section's comment gives about 259 XP for level 10
        // (100 × 1.1^10 ≈ 259.4).
        BASE_XP = BUILDER.comment("Base XP of the level curve",
                        "Example: 100 with a multiplier of 1.1 = 110 XP for level 1, 121 XP for level 2")
                .defineInRange("baseXp", 100.0, 1.0, 100000.0);

        // At the lowest allowed value, 1.0, every level costs exactly the base XP.
        XP_MULTIPLIER = BUILDER.comment("Growth of the XP needed from one level to the next")
                .defineInRange("xpMultiplier", 1.1, 1.0, 10.0);

        // Default 10, allowed from 1 to 1000.
        TIER_INTERVAL = BUILDER.comment("Levels per bonus tier",
                        "Example: 10 = a new tier of attribute bonuses every 10 levels")
                .defineInRange("tierInterval", 10, 1, 1000);

        BUILDER.pop();

        // ==================== STORAGE ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "STORAGE CONFIGURATION",
                        "=".repeat(50))
                .push("storage");

        // 300 seconds (five minutes) by default, allowed from 10 seconds to one hour.
        SAVE_INTERVAL_SECONDS = BUILDER.comment("Seconds between automatic saves of changed player data")
                .defineInRange("saveIntervalSeconds", 300, 10, 3600);

        BUILDER.pop();

        SPEC = BUILDER.build();
    }
}
