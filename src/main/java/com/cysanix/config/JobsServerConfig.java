/*
 * Declares the server-side settings for every job, plus a shared table of per-tier attribute
 * bonuses, as one NeoForge ModConfigSpec. A single static builder walks through the sections in a
 * fixed order. Each section pushes a named table, defines its values with defaults, numeric ranges
 * or list-element validators, and then pops back to the root before the next section starts. Every
 * handle is a public static final field assigned exactly once in the static initializer. SPEC is
 * built only after the last pop, so it covers every value defined here, and callers read settings
 * through the public handles.
 */
package com.cysanix.config;

import java.util.Arrays;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds only static state. All of the work runs once, in the static initializer, when the class is
 * first initialized.
 */
public class JobsServerConfig {
    /**
     * Must stay above the static block, because static initializers run in textual order and the
     * block uses this builder from its first statement. It remains public after the build, but
     * anything defined on it afterwards is not part of SPEC.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Assigned as the very last step of the static block, so code outside this class only ever
     * sees it fully built, holding all the tables below.
     */
    public static final ModConfigSpec SPEC;

    // ==================== MINER ====================
    public static final ModConfigSpec.BooleanValue MINER_ENABLED;
    public static final ModConfigSpec.BooleanValue MINER_AUTO_DETECT;
    /**
     * An int handle whose range is fixed at definition, 1 to 1000, so a correctly loaded value can
     * never be zero.
     */
    public static final ModConfigSpec.IntValue MINER_DEFAULT_XP;
    /**
     * Entries stay raw "id=xp" text. defineListAllowEmpty with a String validator yields this
     * wildcard list type, and splitting the id from the number is left to whoever reads the list.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MINER_BLOCKS;

    // ==================== WOODCUTTER ====================
    public static final ModConfigSpec.BooleanValue WOODCUTTER_ENABLED;
    public static final ModConfigSpec.BooleanValue WOODCUTTER_AUTO_DETECT;
    public static final ModConfigSpec.IntValue WOODCUTTER_DEFAULT_XP;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> WOODCUTTER_BLOCKS;

    // ==================== FARMER ====================
    public static final ModConfigSpec.BooleanValue FARMER_ENABLED;
    public static final ModConfigSpec.BooleanValue FARMER_AUTO_DETECT;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FARMER_BLOCKS;

    // ==================== HUNTER ====================
    public static final ModConfigSpec.BooleanValue HUNTER_ENABLED;
    public static final ModConfigSpec.BooleanValue HUNTER_USE_HP_FORMULA;
    public static final ModConfigSpec.DoubleValue HUNTER_HP_DIVISOR;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HUNTER_ENTITIES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HUNTER_XP_OVERRIDES;

    // ==================== BREEDER ====================
    public static final ModConfigSpec.BooleanValue BREEDER_ENABLED;
    public static final ModConfigSpec.BooleanValue BREEDER_AUTO_DETECT;
    public static final ModConfigSpec.BooleanValue BREEDER_USE_HP_FORMULA;
    public static final ModConfigSpec.DoubleValue BREEDER_HP_DIVISOR;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BREEDER_ENTITIES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BREEDER_XP_OVERRIDES;

    // ==================== FISHERMAN ====================
    public static final ModConfigSpec.BooleanValue FISHERMAN_ENABLED;
    public static final ModConfigSpec.BooleanValue FISHERMAN_AUTO_DETECT;
    public static final ModConfigSpec.IntValue FISHERMAN_FISH_XP;
    public static final ModConfigSpec.IntValue FISHERMAN_TREASURE_XP;
    public static final ModConfigSpec.IntValue FISHERMAN_JUNK_XP;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FISHERMAN_XP_OVERRIDES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FISHERMAN_TREASURE_ITEMS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> FISHERMAN_JUNK_ITEMS;

    // ==================== ENCHANTER ====================
    public static final ModConfigSpec.BooleanValue ENCHANTER_ENABLED;
    public static final ModConfigSpec.IntValue ENCHANTER_XP_PER_LEVEL;
    public static final ModConfigSpec.DoubleValue ENCHANTER_XP_MULTIPLIER;

    // ==================== BUILDER ====================
    public static final ModConfigSpec.BooleanValue BUILDER_ENABLED;
    public static final ModConfigSpec.IntValue BUILDER_XP_PER_BLOCK;

    // ==================== EXCAVATOR ====================
    public static final ModConfigSpec.BooleanValue EXCAVATOR_ENABLED;
    public static final ModConfigSpec.IntValue EXCAVATOR_XP_PER_BLOCK;

    // ==================== CRAFTER ====================
    public static final ModConfigSpec.BooleanValue CRAFTER_ENABLED;
    public static final ModConfigSpec.IntValue CRAFTER_XP_PER_CRAFT;

    // ==================== BLACKSMITH ====================
    public static final ModConfigSpec.BooleanValue BLACKSMITH_ENABLED;
    public static final ModConfigSpec.DoubleValue BLACKSMITH_XP_MULTIPLIER;

    // ==================== TRADER ====================
    public static final ModConfigSpec.BooleanValue TRADER_ENABLED;
    public static final ModConfigSpec.DoubleValue TRADER_XP_PER_EMERALD;
    public static final ModConfigSpec.DoubleValue TRADER_XP_PER_ITEM;

    // ==================== ATTRIBUTE BONUSES ====================
    public static final ModConfigSpec.DoubleValue BONUS_BLOCK_BREAK_SPEED_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_HUNTER_DAMAGE_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_HUNTER_ATTACK_SPEED_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_SWEEPING_DAMAGE_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_MOVEMENT_SPEED_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_STEP_HEIGHT_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_BLOCK_INTERACTION_RANGE_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_ARMOR_PER_TIER;
    public static final ModConfigSpec.DoubleValue BONUS_DROP_CHANCE_PER_TIER;

    static {
        // ==================== MINER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "MINER JOB CONFIGURATION",
                        "Task: Break ore blocks to gain XP",
                        "Format: \"modid:block_id=xp_amount\"",
                        "Auto-detect: Scans world generation to find ores and calculate XP based on rarity",
                        "=".repeat(50))
                .push("miner");

        // define with a boolean default produces a BooleanValue. Because of the push above, its
        // full path is miner.enabled.
        MINER_ENABLED = BUILDER.comment("Enable the Miner job")
                .define("enabled", true);

        // The short key autoDetect is reused in several sections without clashing, since each one
        // sits under its own pushed table, for example miner.autoDetect versus
        // woodcutter.autoDetect.
        MINER_AUTO_DETECT = BUILDER.comment(
                        "Auto-detect modded ores by scanning world generation data",
                        "XP is calculated based on spawn rarity, vein size, and depth",
                        "Blocks in the list above will use their configured XP (priority)",
                        "Other ores will use automatically calculated XP")
                .define("autoDetect", true);

        // defineInRange takes the key, the default, the minimum and the maximum. A file value
        // outside 1 to 1000 fails the spec's validation instead of being accepted as is.
        MINER_DEFAULT_XP = BUILDER.comment("Default XP for ores that couldn't be auto-detected")
                .defineInRange("defaultXp", 10, 1, 1000);

        // The predicate runs on each element and requires only a String containing "=". For
        // example, "minecraft:diamond_ore=50" passes, while a bare "minecraft:diamond_ore" fails.
        // Deepslate variants are separate block ids, so each needs its own entry, such as
        // iron_ore=10 beside deepslate_iron_ore=12. The default list holds 19 entries, and an
        // empty list in the file is accepted because of AllowEmpty.
        MINER_BLOCKS = BUILDER.comment(
                        "List of blocks that give XP when broken",
                        "Format: \"modid:block_id=xp_amount\"",
                        "Example: \"minecraft:diamond_ore=50\"")
                .defineListAllowEmpty("blocks",
                        Arrays.asList(
                                "minecraft:coal_ore=5", "minecraft:deepslate_coal_ore=6",
                                "minecraft:iron_ore=10", "minecraft:deepslate_iron_ore=12",
                                "minecraft:copper_ore=8", "minecraft:deepslate_copper_ore=10",
                                "minecraft:gold_ore=15", "minecraft:deepslate_gold_ore=18",
                                "minecraft:redstone_ore=12", "minecraft:deepslate_redstone_ore=14",
                                "minecraft:lapis_ore=12", "minecraft:deepslate_lapis_ore=14",
                                "minecraft:diamond_ore=50", "minecraft:deepslate_diamond_ore=60",
                                "minecraft:emerald_ore=75", "minecraft:deepslate_emerald_ore=90",
                                "minecraft:nether_quartz_ore=8", "minecraft:nether_gold_ore=10",
                                "minecraft:ancient_debris=150"
                        ),
                        obj -> obj instanceof String str && str.contains("="));

        // Returns the path to the root. Without this pop, the next push would nest woodcutter
        // inside miner, and its keys would become miner.woodcutter.enabled.
        BUILDER.pop();

        // ==================== WOODCUTTER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "WOODCUTTER JOB CONFIGURATION",
                        "Task: Break log blocks to gain XP",
                        "Format: \"modid:block_id=xp_amount\"",
                        "Auto-detect: Detects modded logs via #minecraft:logs tag",
                        "=".repeat(50))
                .push("woodcutter");

        // Same short key as the miner switch but a separate value, stored at woodcutter.enabled.
        WOODCUTTER_ENABLED = BUILDER.comment("Enable the Woodcutter job")
                .define("enabled", true);

        WOODCUTTER_AUTO_DETECT = BUILDER.comment(
                        "Auto-detect modded logs using #minecraft:logs tag",
                        "Blocks in the list above will use their configured XP",
                        "Other logs will use the default XP value")
                .define("autoDetect", true);

        // Default 5 with the same 1 to 1000 bounds as the miner default, but it is an independent
        // key.
        WOODCUTTER_DEFAULT_XP = BUILDER.comment("Default XP for auto-detected logs not in the list")
                .defineInRange("defaultXp", 5, 1, 1000);

        // Log and wood forms of each tree are distinct block ids, so both appear: ten logs or
        // stems and ten wood or hyphae blocks, 20 entries in all. Every entry must contain "=".
        WOODCUTTER_BLOCKS = BUILDER.comment(
                        "List of blocks that give XP when broken",
                        "Format: \"modid:block_id=xp_amount\"")
                .defineListAllowEmpty("blocks",
                        Arrays.asList(
                                "minecraft:oak_log=5", "minecraft:spruce_log=5", "minecraft:birch_log=5",
                                "minecraft:jungle_log=6", "minecraft:acacia_log=6", "minecraft:dark_oak_log=7",
                                "minecraft:mangrove_log=7", "minecraft:cherry_log=8",
                                "minecraft:crimson_stem=7", "minecraft:warped_stem=7",
                                "minecraft:oak_wood=5", "minecraft:spruce_wood=5", "minecraft:birch_wood=5",
                                "minecraft:jungle_wood=6", "minecraft:acacia_wood=6", "minecraft:dark_oak_wood=7",
                                "minecraft:mangrove_wood=7", "minecraft:cherry_wood=8",
                                "minecraft:crimson_hyphae=7", "minecraft:warped_hyphae=7"
                        ),
                        obj -> obj instanceof String str && str.contains("="));

        // Closes the woodcutter table so the farmer push starts again from the root.
        BUILDER.pop();

        // ==================== FARMER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "FARMER JOB CONFIGURATION",
                        "Task: Harvest crops to gain XP",
                        "Format: \"modid:block_id=xp_amount\"",
                        "Auto-detect: Scans blocks with 'age' property to find crops",
                        "XP Formula for auto-detected: maxAge / 2",
                        "=".repeat(50))
                .push("farmer");

        FARMER_ENABLED = BUILDER.comment("Enable the Farmer job")
                .define("enabled", true);

        // Unlike the miner and woodcutter sections, the farmer table defines no default-XP value.
        // It holds only this switch, the enabled flag and the block list.
        FARMER_AUTO_DETECT = BUILDER.comment(
                        "Auto-detect modded crops by scanning blocks with 'age' property",
                        "XP is calculated as: maxAge / 2 (minimum 1)",
                        "Blocks in the list below will use their configured XP (priority)")
                .define("autoDetect", true);

        // Twelve default entries in "id=xp" form, checked by the same "=" predicate as the other
        // block lists.
        FARMER_BLOCKS = BUILDER.comment(
                        "List of crops/blocks that give XP when harvested",
                        "Format: \"modid:block_id=xp_amount\"")
                .defineListAllowEmpty("blocks",
                        Arrays.asList(
                                "minecraft:wheat=3", "minecraft:carrots=3", "minecraft:potatoes=3",
                                "minecraft:beetroots=4", "minecraft:pumpkin=8", "minecraft:melon=8",
                                "minecraft:sugar_cane=2", "minecraft:cocoa=5", "minecraft:nether_wart=6",
                                "minecraft:sweet_berry_bush=3", "minecraft:cave_vines=4", "minecraft:cave_vines_plant=4"
                        ),
                        obj -> obj instanceof String str && str.contains("="));

        // Closes the farmer table.
        BUILDER.pop();

        // ==================== HUNTER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "HUNTER JOB CONFIGURATION",
                        "Task: Kill entities to gain XP",
                        "XP Formula: entity_max_hp / hp_divisor",
                        "Override format: \"modid:entity_id=xp_amount\"",
                        "=".repeat(50))
                .push("hunter");

        HUNTER_ENABLED = BUILDER.comment("Enable the Hunter job")
                .define("enabled", true);

        // Stored at hunter.useHpFormula and independent of the breeder switch of the same short
        // name.
        HUNTER_USE_HP_FORMULA = BUILDER.comment("Use HP formula (max_hp / divisor) for XP calculation")
                .define("useHpFormula", true);

        // The lower bound of 1.0 keeps any loaded divisor away from zero. Under the formula
        // written into the section comment, the default 4.0 turns a 20 HP mob into 5 XP, and the
        // minimum 1.0 gives XP equal to max HP.
        HUNTER_HP_DIVISOR = BUILDER.comment("Divisor for HP formula (XP = max_hp / divisor)")
                .defineInRange("hpDivisor", 4.0, 1.0, 100.0);

        // The predicate checks only that an element is a String and does not ask for "=", since
        // entries are bare ids or the "*" wildcard. The default is the single wildcard entry.
        HUNTER_ENTITIES = BUILDER.comment(
                        "List of entities that give XP when killed",
                        "Use \"*\" to allow all hostile mobs",
                        "Format: \"modid:entity_id\" or \"*\"")
                .defineListAllowEmpty("entities",
                        Arrays.asList("*"),
                        obj -> obj instanceof String);

        // Unlike the entity list, each override must contain "=". Four boss-type defaults are
        // supplied.
        HUNTER_XP_OVERRIDES = BUILDER.comment(
                        "Override XP for specific entities (ignores HP formula)",
                        "Format: \"modid:entity_id=xp_amount\"",
                        "Example: \"minecraft:ender_dragon=5000\"")
                .defineListAllowEmpty("xpOverrides",
                        Arrays.asList(
                                "minecraft:ender_dragon=5000", "minecraft:wither=3000",
                                "minecraft:warden=500", "minecraft:elder_guardian=200"
                        ),
                        obj -> obj instanceof String str && str.contains("="));

        // Closes the hunter table.
        BUILDER.pop();

        // ==================== BREEDER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "BREEDER JOB CONFIGURATION",
                        "Task: Breed animals to gain XP",
                        "XP Formula: entity_max_hp / hp_divisor",
                        "Override format: \"modid:entity_id=xp_amount\"",
                        "=".repeat(50))
                .push("breeder");

        BREEDER_ENABLED = BUILDER.comment("Enable the Breeder job")
                .define("enabled", true);

        // The breeder section has this switch, but the hunter section defines no autoDetect key.
        BREEDER_AUTO_DETECT = BUILDER.comment("Automatically detect breedable animals (recommended)")
                .define("autoDetect", true);

        BREEDER_USE_HP_FORMULA = BUILDER.comment("Use HP formula (max_hp / divisor) for XP calculation")
                .define("useHpFormula", true);

        // Has the same range and default as the hunter divisor but lives at breeder.hpDivisor, so
        // changing one leaves the other untouched.
        BREEDER_HP_DIVISOR = BUILDER.comment("Divisor for HP formula (XP = max_hp / divisor)")
                .defineInRange("hpDivisor", 4.0, 1.0, 100.0);

        // Eighteen bare ids with no "=" required. The validator, like the hunter entity list, only
        // checks for a String.
        BREEDER_ENTITIES = BUILDER.comment(
                        "Additional entities for breeding (if autoDetect is off)",
                        "Format: \"modid:entity_id\"")
                .defineListAllowEmpty("entities",
                        Arrays.asList(
                                "minecraft:cow", "minecraft:pig", "minecraft:sheep", "minecraft:chicken",
                                "minecraft:horse", "minecraft:donkey", "minecraft:wolf", "minecraft:cat",
                                "minecraft:rabbit", "minecraft:turtle", "minecraft:fox", "minecraft:bee",
                                "minecraft:goat", "minecraft:axolotl", "minecraft:frog", "minecraft:camel",
                                "minecraft:sniffer", "minecraft:villager"
                        ),
                        obj -> obj instanceof String);

        // The villager id appears both in the entity list above and here with an XP of 50. Nothing
        // in this class keeps the two lists consistent.
        BREEDER_XP_OVERRIDES = BUILDER.comment(
                        "Override XP for specific entities (ignores HP formula)",
                        "Format: \"modid:entity_id=xp_amount\"")
                .defineListAllowEmpty("xpOverrides",
                        Arrays.asList("minecraft:villager=50"),
                        obj -> obj instanceof String str && str.contains("="));

        // Closes the breeder table.
        BUILDER.pop();

        // ==================== FISHERMAN ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "FISHERMAN JOB CONFIGURATION",
                        "Task: Catch fish/items to gain XP",
                        "Auto-detect: Uses item tags (#c:fishes, #minecraft:fishes) to detect modded fish",
                        "=".repeat(50))
                .push("fisherman");

        FISHERMAN_ENABLED = BUILDER.comment("Enable the Fisherman job")
                .define("enabled", true);

        FISHERMAN_AUTO_DETECT = BUILDER.comment(
                        "Auto-detect modded fish using item tags",
                        "#c:fishes (common tag) and item name containing 'fish'",
                        "Items in xpOverrides will use their configured XP (priority)")
                .define("autoDetect", true);

        // The three fisherman XP values allow 0 as their minimum, unlike the miner and woodcutter
        // defaults, which start at 1. Setting one to 0 is accepted by the spec.
        FISHERMAN_FISH_XP = BUILDER.comment("Default XP gained per fish caught (for auto-detected fish)")
                .defineInRange("fishXp", 10, 0, 1000);

        // Default 50 within 0 to 1000. It is paired with the treasureItems list below.
        FISHERMAN_TREASURE_XP = BUILDER.comment("XP gained per treasure item caught")
                .defineInRange("treasureXp", 50, 0, 1000);

        // Default 2 within 0 to 1000. It is paired with the junkItems list below.
        FISHERMAN_JUNK_XP = BUILDER.comment("XP gained per junk item caught")
                .defineInRange("junkXp", 2, 0, 1000);

        // Four default fish entries, each required to contain "=".
        FISHERMAN_XP_OVERRIDES = BUILDER.comment(
                        "Override XP for specific items (priority over auto-detect)",
                        "Format: \"modid:item_id=xp_amount\"",
                        "Example: \"minecraft:pufferfish=20\"")
                .defineListAllowEmpty("xpOverrides",
                        Arrays.asList(
                                "minecraft:cod=10", "minecraft:salmon=12",
                                "minecraft:tropical_fish=15", "minecraft:pufferfish=20"
                        ),
                        obj -> obj instanceof String str && str.contains("="));

        // Bare item ids, with six defaults, checked only for being Strings.
        FISHERMAN_TREASURE_ITEMS = BUILDER.comment(
                        "Items considered as treasure (use treasureXp)",
                        "Format: \"modid:item_id\"",
                        "Enchanted items are automatically considered treasure")
                .defineListAllowEmpty("treasureItems",
                        Arrays.asList(
                                "minecraft:bow", "minecraft:enchanted_book", "minecraft:fishing_rod",
                                "minecraft:name_tag", "minecraft:nautilus_shell", "minecraft:saddle"
                        ),
                        obj -> obj instanceof String);

        // Bare item ids, with twelve defaults. Nothing here stops the same id from also appearing
        // in treasureItems or xpOverrides.
        FISHERMAN_JUNK_ITEMS = BUILDER.comment(
                        "Items considered as junk (use junkXp)",
                        "Format: \"modid:item_id\"")
                .defineListAllowEmpty("junkItems",
                        Arrays.asList(
                                "minecraft:lily_pad", "minecraft:bowl", "minecraft:leather",
                                "minecraft:leather_boots", "minecraft:rotten_flesh", "minecraft:stick",
                                "minecraft:string", "minecraft:water_bottle", "minecraft:bone",
                                "minecraft:ink_sac", "minecraft:tripwire_hook", "minecraft:bamboo"
                        ),
                        obj -> obj instanceof String);

        // Closes the fisherman table.
        BUILDER.pop();

        // ==================== ENCHANTER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "ENCHANTER JOB CONFIGURATION",
                        "Task: Enchant items to gain XP",
                        "XP = (levels_spent * xp_per_level) * multiplier",
                        "=".repeat(50))
                .push("enchanter");

        ENCHANTER_ENABLED = BUILDER.comment("Enable the Enchanter job")
                .define("enabled", true);

        // An int from 1 to 100. Under the section's formula with the default multiplier 1.0,
        // spending 3 levels gives 3 × 5 × 1.0 = 15.
        ENCHANTER_XP_PER_LEVEL = BUILDER.comment("Base XP per enchantment level spent")
                .defineInRange("xpPerLevel", 5, 1, 100);

        // A double from 0.1 to 10.0, so a loaded multiplier can shrink enchanting XP but never
        // reduce it to zero.
        ENCHANTER_XP_MULTIPLIER = BUILDER.comment("Multiplier for enchantment XP")
                .defineInRange("xpMultiplier", 1.0, 0.1, 10.0);

        // Closes the enchanter table.
        BUILDER.pop();

        // ==================== BUILDER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "BUILDER JOB CONFIGURATION",
                        "Task: Place blocks to gain XP",
                        "Any block placed gives XP",
                        "=".repeat(50))
                .push("builder");

        // BUILDER_ENABLED belongs to the builder job. It is a value handle and is unrelated to the
        // BUILDER field, which is the spec builder itself.
        BUILDER_ENABLED = BUILDER.comment("Enable the Builder job")
                .define("enabled", true);

        // Default 1 within 1 to 100.
        BUILDER_XP_PER_BLOCK = BUILDER.comment("XP gained per block placed")
                .defineInRange("xpPerBlock", 1, 1, 100);

        // Closes the builder table.
        BUILDER.pop();

        // ==================== EXCAVATOR ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "EXCAVATOR JOB CONFIGURATION",
                        "Task: Break any block to gain XP",
                        "Any block broken gives XP (except ores, logs, crops)",
                        "=".repeat(50))
                .push("excavator");

        // Stored at excavator.enabled.
        EXCAVATOR_ENABLED = BUILDER.comment("Enable the Excavator job")
                .define("enabled", true);

        // Shares the short key xpPerBlock with the builder section but is stored separately at
        // excavator.xpPerBlock.
        EXCAVATOR_XP_PER_BLOCK = BUILDER.comment("XP gained per block broken")
                .defineInRange("xpPerBlock", 1, 1, 100);

        // Closes the excavator table.
        BUILDER.pop();

        // ==================== CRAFTER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "CRAFTER JOB CONFIGURATION",
                        "Task: Craft items in crafting table to gain XP",
                        "Any item crafted gives XP",
                        "=".repeat(50))
                .push("crafter");

        CRAFTER_ENABLED = BUILDER.comment("Enable the Crafter job")
                .define("enabled", true);

        // Default 2 within 1 to 100.
        CRAFTER_XP_PER_CRAFT = BUILDER.comment("XP gained per item crafted")
                .defineInRange("xpPerCraft", 2, 1, 100);

        // Closes the crafter table.
        BUILDER.pop();

        // ==================== BLACKSMITH ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "BLACKSMITH JOB CONFIGURATION",
                        "Task: Use anvil to repair/enchant items to gain XP",
                        "XP = experience_cost * multiplier",
                        "=".repeat(50))
                .push("blacksmith");

        BLACKSMITH_ENABLED = BUILDER.comment("Enable the Blacksmith job")
                .define("enabled", true);

        // A double from 0.1 to 10.0. Under the stated formula, an anvil cost of 5 at the default
        // 2.0 gives 10.
        BLACKSMITH_XP_MULTIPLIER = BUILDER.comment("XP multiplier for anvil operations (XP = exp_cost * multiplier)")
                .defineInRange("xpMultiplier", 2.0, 0.1, 10.0);

        // Closes the blacksmith table.
        BUILDER.pop();

        // ==================== TRADER ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "TRADER JOB CONFIGURATION",
                        "Task: Trade with villagers to gain XP",
                        "XP = (emeralds * xpPerEmerald) + (other_items * xpPerItem)",
                        "=".repeat(50))
                .push("trader");

        TRADER_ENABLED = BUILDER.comment("Enable the Trader job")
                .define("enabled", true);

        // A double with a 0.1 minimum. Under the section's formula, a trade costing 2 emeralds and
        // 1 other item gives 2 × 3.0 + 1 × 0.5 = 6.5 at the defaults.
        TRADER_XP_PER_EMERALD = BUILDER.comment("XP gained per emerald in trade cost")
                .defineInRange("xpPerEmerald", 3.0, 0.1, 100.0);

        // Also has a 0.1 lower bound, so neither trader rate can be set to zero.
        TRADER_XP_PER_ITEM = BUILDER.comment("XP gained per non-emerald item in trade cost")
                .defineInRange("xpPerItem", 0.5, 0.1, 100.0);

        // Closes the trader table.
        BUILDER.pop();

        // ==================== ATTRIBUTE BONUSES ====================
        BUILDER.comment(
                        "=".repeat(50),
                        "ATTRIBUTE BONUSES CONFIGURATION",
                        "Bonuses applied per tier (every 10 levels by default)",
                        "These bonuses use Minecraft's attribute system",
                        "=".repeat(50))
                .push("attribute_bonuses");

        // A percentage per tier with a minimum of 0.0, so unlike the job XP values it can be set
        // to zero.
        BONUS_BLOCK_BREAK_SPEED_PER_TIER = BUILDER.comment(
                        "Block break speed bonus per tier (%) for Miner, Woodcutter, Excavator",
                        "Example: 5.0 = +5% per tier, so at Lv.100 (tier 10) = +50%")
                .defineInRange("blockBreakSpeedPerTier", 5.0, 0.0, 50.0);

        // A percentage from 0 to 50 per tier, stored at attribute_bonuses.hunterDamagePerTier.
        BONUS_HUNTER_DAMAGE_PER_TIER = BUILDER.comment(
                        "Attack damage bonus per tier (%) for Hunter",
                        "Example: 3.0 = +3% per tier")
                .defineInRange("hunterDamagePerTier", 3.0, 0.0, 50.0);

        // A percentage from 0 to 50 per tier, kept separate from the damage bonus above.
        BONUS_HUNTER_ATTACK_SPEED_PER_TIER = BUILDER.comment(
                        "Attack speed bonus per tier (%) for Hunter",
                        "Example: 2.0 = +2% per tier")
                .defineInRange("hunterAttackSpeedPerTier", 2.0, 0.0, 50.0);

        // A percentage from 0 to 50 per tier.
        BONUS_SWEEPING_DAMAGE_PER_TIER = BUILDER.comment(
                        "Sweeping damage ratio bonus per tier (%) for Enchanter",
                        "Example: 5.0 = +5% per tier")
                .defineInRange("sweepingDamagePerTier", 5.0, 0.0, 50.0);

        // A percentage from 0 to 50 per tier.
        BONUS_MOVEMENT_SPEED_PER_TIER = BUILDER.comment(
                        "Movement speed bonus per tier (%) for Breeder, Trader",
                        "Example: 2.0 = +2% per tier")
                .defineInRange("movementSpeedPerTier", 2.0, 0.0, 50.0);

        // Measured in blocks rather than percent, with a range of 0 to 1.0. With the default 0.1,
        // ten tiers add 1.0 block.
        BONUS_STEP_HEIGHT_PER_TIER = BUILDER.comment(
                        "Step height bonus per tier (blocks) for Builder",
                        "Example: 0.1 = +0.1 blocks per tier (base is 0.6)")
                .defineInRange("stepHeightPerTier", 0.1, 0.0, 1.0);

        // Measured in blocks, with a range of 0 to 5.0. With the default 0.5, ten tiers add 5
        // blocks.
        BONUS_BLOCK_INTERACTION_RANGE_PER_TIER = BUILDER.comment(
                        "Block interaction range bonus per tier (blocks) for Crafter",
                        "Example: 0.5 = +0.5 blocks per tier")
                .defineInRange("blockInteractionRangePerTier", 0.5, 0.0, 5.0);

        // Measured in flat armor points rather than percent, with a range of 0 to 10 per tier.
        BONUS_ARMOR_PER_TIER = BUILDER.comment(
                        "Armor bonus per tier for Blacksmith",
                        "Example: 1.0 = +1 armor per tier")
                .defineInRange("armorPerTier", 1.0, 0.0, 10.0);

        // A percentage from 0 to 50 per tier.
        BONUS_DROP_CHANCE_PER_TIER = BUILDER.comment(
                        "Double drop chance per tier (%) for Farmer, Fisherman",
                        "Example: 5.0 = +5% per tier")
                .defineInRange("dropChancePerTier", 5.0, 0.0, 50.0);

        // Brings the path back to the root. Every push in this block is matched by a pop before
        // the build.
        BUILDER.pop();

        // Runs after every define, so the spec contains all the handles above.
        SPEC = BUILDER.build();
    }
}
