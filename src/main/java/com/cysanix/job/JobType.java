/*
 * Defines the fixed set of twelve jobs, each holding a lowercase string id, French and English
 * display names, an item icon and a default hex color string. The id is what links a job to the
 * rest of the code: it builds the translation key, and fromId turns an id read from a packet or
 * config back into a constant. getColor does not use the stored default; it reads the current
 * color for that job from the client config and parses it with ColorUtil.
 */
package com.cysanix.job;

import com.cysanix.config.JobsClientConfig;
import com.cysanix.util.ColorUtil;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum JobType {
    /**
     * Constructor arguments are, in order, id, French name, English name, icon and default color;
     * ids must stay unique because fromId returns the first match.
     */
    MINER("miner", "Mineur", "Miner", Items.DIAMOND_PICKAXE, "#5DADE2"),
    WOODCUTTER("woodcutter", "Bucheron", "Woodcutter", Items.IRON_AXE, "#58D68D"),
    FARMER("farmer", "Fermier", "Farmer", Items.IRON_HOE, "#F4D03F"),
    HUNTER("hunter", "Chasseur", "Hunter", Items.IRON_SWORD, "#E74C3C"),
    FISHERMAN("fisherman", "Pecheur", "Fisherman", Items.FISHING_ROD, "#3498DB"),
    ENCHANTER("enchanter", "Enchanteur", "Enchanter", Items.ENCHANTED_BOOK, "#9B59B6"),
    BREEDER("breeder", "Eleveur", "Breeder", Items.WHEAT, "#E67E22"),
    BUILDER("builder", "Constructeur", "Builder", Items.BRICKS, "#D35400"),
    EXCAVATOR("excavator", "Excavateur", "Excavator", Items.IRON_SHOVEL, "#7F8C8D"),
    CRAFTER("crafter", "Crafteur", "Crafter", Items.CRAFTING_TABLE, "#8E44AD"),
    BLACKSMITH("blacksmith", "Forgeron", "Blacksmith", Items.ANVIL, "#2C3E50"),
    TRADER("trader", "Marchand", "Trader", Items.EMERALD, "#27AE60");

    /**
     * Lowercase key sent over the network and used in translation keys, so renaming it breaks
     * lookups of values already stored or sent.
     */
    private final String id;
    private final String nameFr;
    private final String nameEn;
    private final Item icon;
    private final String defaultColor;

    /**
     * Enum constructor runs once per constant when the class loads; all fields are final, so each
     * job's data is fixed for the run.
     */
    JobType(String id, String nameFr, String nameEn, Item icon, String defaultColor) {
        this.id = id;
        this.nameFr = nameFr;
        this.nameEn = nameEn;
        this.icon = icon;
        this.defaultColor = defaultColor;
    }

    public String getId() {
        return id;
    }

    public String getNameFr() {
        return nameFr;
    }

    public String getNameEn() {
        return nameEn;
    }

    public Item getIcon() {
        return icon;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    /**
     * Get the current color parsed from the client config.
     */
    public int getColor() {
        // This switch expression has no default branch, so adding a constant without a case here
        // stops compilation; each new job therefore also needs its own color entry in
        // JobsClientConfig.
        String colorHex = switch (this) {
            case MINER -> JobsClientConfig.MINER_COLOR.get();
            case WOODCUTTER -> JobsClientConfig.WOODCUTTER_COLOR.get();
            case FARMER -> JobsClientConfig.FARMER_COLOR.get();
            case HUNTER -> JobsClientConfig.HUNTER_COLOR.get();
            case FISHERMAN -> JobsClientConfig.FISHERMAN_COLOR.get();
            case ENCHANTER -> JobsClientConfig.ENCHANTER_COLOR.get();
            case BREEDER -> JobsClientConfig.BREEDER_COLOR.get();
            case BUILDER -> JobsClientConfig.BUILDER_COLOR.get();
            case EXCAVATOR -> JobsClientConfig.EXCAVATOR_COLOR.get();
            case CRAFTER -> JobsClientConfig.CRAFTER_COLOR.get();
            case BLACKSMITH -> JobsClientConfig.BLACKSMITH_COLOR.get();
            case TRADER -> JobsClientConfig.TRADER_COLOR.get();
        };
        // Turns the configured hex string into the int color that getColor returns.
        return ColorUtil.parseHexColor(colorHex);
    }

    /**
     * Get the translation key for the job name.
     */
    public String getTranslationKey() {
        // For MINER this gives "jobs.job.miner".
        return "jobs.job." + id;
    }

    /**
     * Get a JobType by its ID.
     */
    public static JobType fromId(String id) {
        // Linear scan using exact, case-sensitive equals, so "miner" finds MINER but "Miner" finds
        // nothing.
        for (JobType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        // Unknown ids give null rather than an exception, so callers must check; LevelUpPacket
        // drops the packet in that case.
        return null;
    }

    /**
     * Get the total number of available jobs.
     */
    public static int count() {
        // Returns 12 for the constants listed above.
        return values().length;
    }
}
