/*
 * Declares the mod's client-side settings: a colors section with one "#RRGGBB" string per job, and
 * a notifications section with an on/off switch and a display time in seconds. Everything is built
 * in the static block in a fixed order. Each define falls between the push and pop of its section,
 * and SPEC is built only after every value exists. The public fields are the handles the rest of
 * the mod reads the current values through.
 */
package com.cysanix.config;

import com.cysanix.job.JobType;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client NeoForge config: the colour of each job and the XP notifications on the HUD.
 */
public class JobsClientConfig {
    /**
     * Filled only by the static block below. The section that is open when a value is defined
     * becomes part of its path, so the miner colour lives at colors.miner.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Built last in the static block, after every define and the final pop, so it holds all the
     * values below.
     */
    public static final ModConfigSpec SPEC;

    // ==================== COLORS ====================
    public static final ModConfigSpec.ConfigValue<String> MINER_COLOR;
    /**
     * One string value per job, all defined the same way as the miner colour.
     */
    public static final ModConfigSpec.ConfigValue<String> WOODCUTTER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> FARMER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> HUNTER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> FISHERMAN_COLOR;
    public static final ModConfigSpec.ConfigValue<String> ENCHANTER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> BREEDER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> BUILDER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> EXCAVATOR_COLOR;
    public static final ModConfigSpec.ConfigValue<String> CRAFTER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> BLACKSMITH_COLOR;
    public static final ModConfigSpec.ConfigValue<String> TRADER_COLOR;

    // ==================== NOTIFICATIONS ====================
    public static final ModConfigSpec.BooleanValue SHOW_XP_NOTIFICATIONS;
    /**
     * Seconds, kept by its range between 1 and 10.
     */
    public static final ModConfigSpec.DoubleValue NOTIFICATION_DURATION;

    static {
        // ==================== COLORS ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "JOB COLORS",
                        "Format: \"#RRGGBB\"",
                        "=".repeat(50))
                .push("colors");

        // Each colour starts as that job's default from JobType. define takes no validator here,
        // so the builder stores whatever text the file holds.
        MINER_COLOR = BUILDER.comment("Color of the Miner job")
                .define("miner", JobType.MINER.getDefaultColor());
        WOODCUTTER_COLOR = BUILDER.comment("Color of the Woodcutter job")
                .define("woodcutter", JobType.WOODCUTTER.getDefaultColor());
        FARMER_COLOR = BUILDER.comment("Color of the Farmer job")
                .define("farmer", JobType.FARMER.getDefaultColor());
        HUNTER_COLOR = BUILDER.comment("Color of the Hunter job")
                .define("hunter", JobType.HUNTER.getDefaultColor());
        FISHERMAN_COLOR = BUILDER.comment("Color of the Fisherman job")
                .define("fisherman", JobType.FISHERMAN.getDefaultColor());
        ENCHANTER_COLOR = BUILDER.comment("Color of the Enchanter job")
                .define("enchanter", JobType.ENCHANTER.getDefaultColor());
        BREEDER_COLOR = BUILDER.comment("Color of the Breeder job")
                .define("breeder", JobType.BREEDER.getDefaultColor());
        BUILDER_COLOR = BUILDER.comment("Color of the Builder job")
                .define("builder", JobType.BUILDER.getDefaultColor());
        EXCAVATOR_COLOR = BUILDER.comment("Color of the Excavator job")
                .define("excavator", JobType.EXCAVATOR.getDefaultColor());
        CRAFTER_COLOR = BUILDER.comment("Color of the Crafter job")
                .define("crafter", JobType.CRAFTER.getDefaultColor());
        BLACKSMITH_COLOR = BUILDER.comment("Color of the Blacksmith job")
                .define("blacksmith", JobType.BLACKSMITH.getDefaultColor());
        TRADER_COLOR = BUILDER.comment("Color of the Trader job")
                .define("trader", JobType.TRADER.getDefaultColor());

        // Closes the colors section, so the notification values below are not nested inside it.
        BUILDER.pop();

        // ==================== NOTIFICATIONS ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "XP NOTIFICATIONS",
                        "=".repeat(50))
                .push("notifications");

        // On by default.
        SHOW_XP_NOTIFICATIONS = BUILDER.comment("Show \"+X XP\" and \"Level Up!\" next to the hotbar")
                .define("showXpNotifications", true);

        // Default 3 seconds with a range of 1 to 10. At 20 game ticks a second, the default is 60
        // ticks.
        NOTIFICATION_DURATION = BUILDER.comment("Seconds an XP notification stays on screen")
                .defineInRange("notificationDuration", 3.0, 1.0, 10.0);

        BUILDER.pop();

        // SPEC is built only here, after both sections have been popped.
        SPEC = BUILDER.build();
    }
}
