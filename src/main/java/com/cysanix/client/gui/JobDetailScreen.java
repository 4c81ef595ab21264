/*
 * Shows one job's level, its XP progress bar, a scrollable list of XP sources taken from parsed
 * config, and the bonuses unlocked by the job's bonus tier. init centres the window, builds the
 * source list and derives maxScroll from it. render draws top to bottom with a running y cursor,
 * clipping the source list with a scissor and shifting it up by scrollOffset. mouseScrolled moves
 * scrollOffset within 0..maxScroll. Level, XP and progress are read from ClientJobData every
 * frame, while the source list is rebuilt only when init runs. ESC goes back to the parent screen,
 * and the screen does not pause the game.
 */
package com.cysanix.client.gui;

import com.cysanix.client.ClientJobData;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.job.JobType;
import com.cysanix.util.ColorUtil;
import com.cysanix.util.ConfigParser;
import com.cysanix.util.XPCalculator;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Detail screen for a specific job.
 * Shows XP progress, level, active bonuses, and XP sources.
 * Sources list is scrollable with mouse wheel.
 */
public class JobDetailScreen extends Screen {

    private static final int WINDOW_WIDTH = 300;
    private static final int WINDOW_HEIGHT = 280;
    private static final int PADDING = 12;
    /**
     * The value is sourcesEndY minus sourcesStartY from render: (windowY + 280 - 75) - (windowY +
     * 132) = 73. Changing any y step above the list, or the 75px reserve, means updating this
     * constant, the 120 offset in mouseScrolled, and the 75 in both methods.
     */
    private static final int SOURCES_VISIBLE_HEIGHT = 73; // Visible area for sources, as clipped in render

    /**
     * The screen restored when ESC is pressed.
     */
    private final Screen parent;
    private final JobType job;

    private int windowX;
    private int windowY;
    /**
     * Pixels the source list is shifted upward. Only mouseScrolled changes it, and it clamps the
     * value to 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Set in init from the list height; 0 means the list fits, and the scroll hint is hidden.
     */
    private int maxScroll = 0;
    /**
     * Null until init runs, so render and mouseScrolled rely on init having been called first.
     */
    private List<XPSource> sources;

    public JobDetailScreen(Screen parent, JobType job) {
        // The screen title and the title drawn in render both come from the same translation key.
        super(Component.translatable(job.getTranslationKey()));
        this.parent = parent;
        this.job = job;
    }

    @Override
    protected void init() {
        super.init();

        // Centres the fixed 300x280 window; on a screen smaller than that, windowX or windowY goes
        // negative and the window is cut off.
        windowX = (this.width - WINDOW_WIDTH) / 2;
        windowY = (this.height - WINDOW_HEIGHT) / 2;

        // Prepare sources list
        this.sources = getXPSources();
        // Each source row is 12px tall, the same step used in render and in mouseScrolled. With 20
        // sources the list is 240px, so maxScroll is 240 - 73 = 167; a list that fits gives 0 and
        // scrolling is disabled.
        int totalHeight = sources.size() * 12;
        this.maxScroll = Math.max(0, totalHeight - SOURCES_VISIBLE_HEIGHT);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background
        graphics.fill(0, 0, this.width, this.height, 0x80000000);

        // Window background
        graphics.fill(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xEE000000);
        graphics.renderOutline(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, ColorUtil.withAlpha(job.getColor(), 0xFF));

        // Running vertical cursor. The steps added below (12 + 20 + 15 + 15 + 25 + 20 + 10 + 15)
        // bring it to windowY + 132 at the start of the source list, the same offset mouseScrolled
        // rebuilds from PADDING + 120.
        int y = windowY + PADDING;

        // Back button hint
        graphics.drawString(font, "<- ESC", windowX + PADDING, y, 0x888888);

        // Job icon and title
        ItemStack icon = new ItemStack(job.getIcon());
        // The item icon is 16px wide, so subtracting 8 centres it on the window's middle column.
        graphics.renderItem(icon, windowX + WINDOW_WIDTH / 2 - 8, y);
        y += 20;

        // Title (centered)
        Component title = Component.translatable(job.getTranslationKey());
        graphics.drawCenteredString(font, title, windowX + WINDOW_WIDTH / 2, y, job.getColor());
        y += 15;

        // Level
        int level = ClientJobData.getLevel(job);
        String levelText = "Niveau " + level;
        graphics.drawCenteredString(font, levelText, windowX + WINDOW_WIDTH / 2, y, 0xFFFFFF);
        y += 15;

        // XP Progress bar
        drawLargeProgressBar(graphics, windowX + PADDING, y);
        y += 25;

        // XP text
        double currentXP = ClientJobData.getCurrentXP(job);
        double neededXP = ClientJobData.getXPForNextLevel(job);
        // %.0f rounds to whole numbers, so 12.6 / 100.0 is shown as "XP: 13 / 100".
        String xpText = String.format("XP: %.0f / %.0f", currentXP, neededXP);
        graphics.drawCenteredString(font, xpText, windowX + WINDOW_WIDTH / 2, y, 0xAAAAAA);
        y += 20;

        // Separator
        graphics.fill(windowX + PADDING, y, windowX + WINDOW_WIDTH - PADDING, y + 1, 0xFF555555);
        y += 10;

        // Sources header with scroll info
        String sourcesHeader = getSourcesHeader();
        graphics.drawString(font, sourcesHeader, windowX + PADDING, y, 0xFFD700);

        // Scroll indicator
        if (maxScroll > 0) {
            // Integer division turns the pixel offset into the 1-based index of the row at the
            // top. With 20 sources, offset 36 shows "4/20", and the clamped maximum of 167 shows
            // 167 / 12 + 1 = "14/20".
            String scrollHint = "[Scroll: " + ((scrollOffset / 12) + 1) + "/" + sources.size() + "]";
            int scrollWidth = font.width(scrollHint);
            graphics.drawString(font, scrollHint, windowX + WINDOW_WIDTH - PADDING - scrollWidth, y, 0x666666);
        }
        y += 15;

        // XP Sources list with scissor (clipping)
        int sourcesStartY = y;
        // The bottom 75px are kept free; the bonus block below starts at windowY + WINDOW_HEIGHT -
        // 65, leaving a 10px gap.
        int sourcesEndY = windowY + WINDOW_HEIGHT - 75; // Reserve space for bonuses

        // Enable scissor for scrollable area
        graphics.enableScissor(windowX + PADDING, sourcesStartY, windowX + WINDOW_WIDTH - PADDING, sourcesEndY);

        // The first row starts scrollOffset pixels above the band, so every row moves up as the
        // offset grows.
        int sourceY = sourcesStartY - scrollOffset;
        for (XPSource source : sources) {
            // Rows more than one row height outside the band are skipped. The scissor still clips
            // the partly visible rows that pass this test.
            if (sourceY >= sourcesStartY - 12 && sourceY < sourcesEndY + 12) {
                // Source name, indented
                graphics.drawString(font, source.name, windowX + PADDING + 10, sourceY, 0xCCCCCC);

                // XP value right-aligned
                String xpStr = source.xp + " XP";
                int xpWidth = font.width(xpStr);
                graphics.drawString(font, xpStr, windowX + WINDOW_WIDTH - PADDING - xpWidth, sourceY, job.getColor());
            }
            sourceY += 12;
        }

        // Disable scissor
        graphics.disableScissor();

        // The bonus block sits at a fixed position tied to the window bottom, not to the cursor,
        // so the list's length never moves it.
        y = windowY + WINDOW_HEIGHT - 65;

        // Separator
        graphics.fill(windowX + PADDING, y, windowX + WINDOW_WIDTH - PADDING, y + 1, 0xFF555555);
        y += 10;

        // Bonuses header
        graphics.drawString(font, Component.translatable("jobs.detail.bonuses"), windowX + PADDING, y, 0xFFD700);
        y += 15;

        // Active bonuses with tier progress
        int tier = XPCalculator.getBonusTier(level);
        int nextTier = XPCalculator.getNextTierLevel(level);

        // Comes back empty when the tier is 0 or lower, and for farmer or fisherman when the
        // computed chance is 0; both cases fall through to the fallback line.
        List<String> bonusTexts = getJobBonusTexts(job, tier);
        if (!bonusTexts.isEmpty()) {
            for (String bonusText : bonusTexts) {
                graphics.drawString(font, bonusText, windowX + PADDING + 10, y, 0x88FF88);
                y += 12;
            }
        } else {
            graphics.drawString(font, "Aucun bonus actif", windowX + PADDING + 10, y, 0x888888);
            y += 12;
        }

        // Next tier info
        String nextTierText = "Prochain palier: Lv." + nextTier;
        // nextTier comes straight from XPCalculator; this line is drawn even when no bonus is
        // active.
        graphics.drawString(font, nextTierText, windowX + PADDING + 10, y, 0xAAAA00);

        // Render widgets (none in this screen)
        for (Renderable renderable : this.renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    private void drawLargeProgressBar(GuiGraphics graphics, int x, int y) {
        // 300 - 2 * 12 = 276px wide, the window's inner width.
        int barWidth = WINDOW_WIDTH - PADDING * 2;
        int barHeight = 16;

        // Background
        graphics.fill(x, y, x + barWidth, y + barHeight, 0xFF222222);

        // Progress fill
        float progress = ClientJobData.getProgressPercent(job);
        // Both the fill and the percentage truncate. A progress of 0.42 gives a fill of (int)
        // 115.92 = 115px and the text "42%".
        int fillWidth = (int) (barWidth * progress);
        // Skips the fill call when progress rounds down to zero width.
        if (fillWidth > 0) {
            int color = ColorUtil.withAlpha(job.getColor(), 0xFF);
            graphics.fill(x, y, x + fillWidth, y + barHeight, color);
        }

        // Border
        graphics.renderOutline(x, y, barWidth, barHeight, 0xFF666666);

        // Percentage text
        String text = ((int) (progress * 100)) + "%";
        // The 4px offset places the text vertically inside the 16px bar.
        graphics.drawCenteredString(font, text, x + barWidth / 2, y + 4, 0xFFFFFF);
    }

    private String getSourcesHeader() {
        // A switch expression on an enum must cover every constant to compile, so a new JobType
        // requires a header here.
        return switch (job) {
            case MINER -> "Sources XP (Minage):";
            case WOODCUTTER -> "Sources XP (Coupe):";
            case FARMER -> "Sources XP (Recolte):";
            case HUNTER -> "Sources XP (Kills):";
            case BREEDER -> "Sources XP (Elevage):";
            case FISHERMAN -> "Sources XP (Peche):";
            case ENCHANTER -> "Sources XP (Enchantement):";
            case BUILDER -> "Sources XP (Construction):";
            case EXCAVATOR -> "Sources XP (Excavation):";
            case CRAFTER -> "Sources XP (Craft):";
            case BLACKSMITH -> "Sources XP (Forge):";
            case TRADER -> "Sources XP (Trade):";
        };
    }

    /**
     * Builds the rows shown in the scrollable list for the current job. Map-backed jobs get one
     * row per config entry, in the map's iteration order, with the id turned into a readable name.
     * The other jobs get fixed labelled rows whose values come from ConfigParser getters. A job
     * with no case yields an empty list and maxScroll 0.
     */
    private List<XPSource> getXPSources() {
        List<XPSource> result = new ArrayList<>();

        switch (job) {
            case MINER -> {
                Map<String, Integer> allOres = ConfigParser.getAllMinerOres();
                for (var entry : allOres.entrySet()) {
                    String name = formatBlockName(entry.getKey());
                    result.add(new XPSource(name, entry.getValue()));
                }
            }
            case WOODCUTTER -> {
                Map<String, Integer> allLogs = ConfigParser.getAllWoodcutterLogs();
                for (var entry : allLogs.entrySet()) {
                    String name = formatBlockName(entry.getKey());
                    result.add(new XPSource(name, entry.getValue()));
                }
            }
            case FARMER -> {
                Map<String, Integer> allCrops = ConfigParser.getAllFarmerCrops();
                for (var entry : allCrops.entrySet()) {
                    String name = formatBlockName(entry.getKey());
                    result.add(new XPSource(name, entry.getValue()));
                }
            }
            case HUNTER -> {
                Map<String, Integer> allMobs = ConfigParser.getAllHunterMobs();
                for (var entry : allMobs.entrySet()) {
                    String name = formatEntityName(entry.getKey());
                    result.add(new XPSource(name, entry.getValue()));
                }
            }
            case BREEDER -> {
                Map<String, Integer> allAnimals = ConfigParser.getAllBreederAnimals();
                for (var entry : allAnimals.entrySet()) {
                    String name = formatEntityName(entry.getKey());
                    result.add(new XPSource(name, entry.getValue()));
                }
            }
            case FISHERMAN -> {
                // Categories
                Map<String, Integer> allFish = ConfigParser.getAllFish();
                // Each fishing category adds a 0-XP header row only when it has entries, so an
                // empty category leaves no orphan header.
                if (!allFish.isEmpty()) {
                    result.add(new XPSource("-- Poissons --", 0));
                    for (var entry : allFish.entrySet()) {
                        result.add(new XPSource(formatItemName(entry.getKey()), entry.getValue()));
                    }
                }
                Map<String, Integer> allTreasure = ConfigParser.getAllTreasure();
                if (!allTreasure.isEmpty()) {
                    result.add(new XPSource("-- Tresors --", 0));
                    for (var entry : allTreasure.entrySet()) {
                        result.add(new XPSource(formatItemName(entry.getKey()), entry.getValue()));
                    }
                }
                Map<String, Integer> allJunk = ConfigParser.getAllJunk();
                if (!allJunk.isEmpty()) {
                    result.add(new XPSource("-- Dechets --", 0));
                    for (var entry : allJunk.entrySet()) {
                        result.add(new XPSource(formatItemName(entry.getKey()), entry.getValue()));
                    }
                }
            }
            case ENCHANTER -> {
                // The per-level row and the level-1 example both query getEnchanterXP(1), so they
                // always show the same value.
                result.add(new XPSource("Par niveau depense", ConfigParser.getEnchanterXP(1)));
                result.add(new XPSource("Enchant Niv.1 (1 lvl)", ConfigParser.getEnchanterXP(1)));
                result.add(new XPSource("Enchant Niv.2 (2 lvls)", ConfigParser.getEnchanterXP(2)));
                result.add(new XPSource("Enchant Niv.3 (3 lvls)", ConfigParser.getEnchanterXP(3)));
            }
            case BUILDER -> {
                result.add(new XPSource("Placer un bloc", ConfigParser.getBuilderXP()));
            }
            case EXCAVATOR -> {
                result.add(new XPSource("Casser un bloc", ConfigParser.getExcavatorXP()));
            }
            case CRAFTER -> {
                result.add(new XPSource("Crafter un item", ConfigParser.getCrafterXP()));
            }
            case BLACKSMITH -> {
                // A label-only row; its 0 is shown as "0 XP" like the category headers.
                result.add(new XPSource("Cout XP x2", 0));
                result.add(new XPSource("Exemple: 3 niv. depenses", ConfigParser.getBlacksmithXP(3)));
                result.add(new XPSource("Exemple: 5 niv. depenses", ConfigParser.getBlacksmithXP(5)));
                result.add(new XPSource("Exemple: 10 niv. depenses", ConfigParser.getBlacksmithXP(10)));
            }
            case TRADER -> {
                result.add(new XPSource("Par emeraude", ConfigParser.getTraderEmeraldXP()));
                result.add(new XPSource("Par autre item", ConfigParser.getTraderItemXP()));
            }
        }

        return result;
    }

    /**
     * Strips the text up to and including the first colon, then capitalises each
     * underscore-separated word. For example, "minecraft:oak_log" becomes "oak log", then "Oak
     * Log". Empty pieces from doubled underscores are skipped, and trim drops the trailing space.
     */
    private String formatBlockName(String blockId) {
        // Remove namespace prefix and format nicely
        String name = blockId;
        if (name.contains(":")) {
            name = name.substring(name.indexOf(':') + 1);
        }
        // Replace underscores with spaces and capitalize
        name = name.replace('_', ' ');
        StringBuilder sb = new StringBuilder();
        for (String word : name.split(" ")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Entity ids use the same namespace-stripping and capitalising rules as block ids.
     */
    private String formatEntityName(String entityId) {
        return formatBlockName(entityId);
    }

    /**
     * Item ids use the same rules as well.
     */
    private String formatItemName(String itemId) {
        return formatBlockName(itemId);
    }

    /**
     * Builds one French line per bonus for the given tier, each being tier times a per-tier value
     * read from JobsServerConfig on every call, printed as-is. For example, tier 3 with a per-tier
     * value of 5.0 gives "+15% vitesse de minage". A tier of 0 or below returns an empty list
     * before any config is read.
     */
    private List<String> getJobBonusTexts(JobType job, int tier) {
        List<String> bonuses = new ArrayList<>();
        // This early return is what makes render show "Aucun bonus actif" below the first tier.
        if (tier <= 0) return bonuses;

        switch (job) {
            case MINER, WOODCUTTER, EXCAVATOR -> {
                double bonusPerTier = JobsServerConfig.BONUS_BLOCK_BREAK_SPEED_PER_TIER.get();
                double speedBonus = tier * bonusPerTier;
                bonuses.add(String.format("+%.0f%% vitesse de minage", speedBonus));
            }
            case FARMER -> {
                double bonusPerTier = JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER.get();
                double dropBonus = tier * bonusPerTier;
                // Only farmer and fisherman hide a zero result; the other jobs print "+0…" if
                // their per-tier value is 0.
                if (dropBonus > 0) {
                    bonuses.add(String.format("+%.0f%% chance double loot", dropBonus));
                }
            }
            case FISHERMAN -> {
                double bonusPerTier = JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER.get();
                double dropBonus = tier * bonusPerTier;
                if (dropBonus > 0) {
                    bonuses.add(String.format("+%.0f%% chance double loot", dropBonus));
                }
            }
            case HUNTER -> {
                double damagePerTier = JobsServerConfig.BONUS_HUNTER_DAMAGE_PER_TIER.get();
                double speedPerTier = JobsServerConfig.BONUS_HUNTER_ATTACK_SPEED_PER_TIER.get();
                double damageBonus = tier * damagePerTier;
                double attackSpeedBonus = tier * speedPerTier;
                bonuses.add(String.format("+%.0f%% degats d'attaque", damageBonus));
                bonuses.add(String.format("+%.0f%% vitesse d'attaque", attackSpeedBonus));
            }
            case BREEDER -> {
                double bonusPerTier = JobsServerConfig.BONUS_MOVEMENT_SPEED_PER_TIER.get();
                double moveBonus = tier * bonusPerTier;
                bonuses.add(String.format("+%.0f%% vitesse de deplacement", moveBonus));
            }
            case ENCHANTER -> {
                double bonusPerTier = JobsServerConfig.BONUS_SWEEPING_DAMAGE_PER_TIER.get();
                double sweepBonus = tier * bonusPerTier;
                bonuses.add(String.format("+%.0f%% degats de balayage", sweepBonus));
            }
            case BUILDER -> {
                double bonusPerTier = JobsServerConfig.BONUS_STEP_HEIGHT_PER_TIER.get();
                double stepBonus = tier * bonusPerTier;
                // %.1f keeps one decimal for fractional values, so tier 2 with 0.5 per tier shows
                // "+1.0".
                bonuses.add(String.format("+%.1f hauteur de saut", stepBonus));
            }
            case CRAFTER -> {
                double bonusPerTier = JobsServerConfig.BONUS_BLOCK_INTERACTION_RANGE_PER_TIER.get();
                double rangeBonus = tier * bonusPerTier;
                bonuses.add(String.format("+%.1f portee d'interaction", rangeBonus));
            }
            case BLACKSMITH -> {
                double bonusPerTier = JobsServerConfig.BONUS_ARMOR_PER_TIER.get();
                double armorBonus = tier * bonusPerTier;
                // %.0f rounds the armour total, so tier 3 with 0.5 per tier shows "+2" rather than
                // 1.5.
                bonuses.add(String.format("+%.0f armure", armorBonus));
            }
            case TRADER -> {
                // Trader and breeder read the same movement-speed setting, so their bonus lines
                // always match at equal tiers.
                double bonusPerTier = JobsServerConfig.BONUS_MOVEMENT_SPEED_PER_TIER.get();
                double moveBonus = tier * bonusPerTier;
                bonuses.add(String.format("+%.0f%% vitesse de deplacement", moveBonus));
            }
        }
        return bonuses;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Check if mouse is over sources area
        int sourcesStartY = windowY + PADDING + 120;
        // Both must match sourcesStartY and sourcesEndY in render so the wheel only reacts over the
        // clipped list.
        int sourcesEndY = windowY + WINDOW_HEIGHT - 75;

        // Only the vertical position is checked, so the wheel scrolls the list anywhere across the
        // window's width at those heights.
        if (mouseY >= sourcesStartY && mouseY <= sourcesEndY) {
            // One wheel step of +1 (up) moves 12px toward the top of the list. From offset 160, a
            // step down reaches 172, which the next line clamps to a maxScroll of 167.
            scrollOffset -= (int) (scrollY * 12);
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            // Returning true consumes the scroll so it is not passed on to super.
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC returns to parent
        if (keyCode == InputConstants.KEY_ESCAPE) {
            // Handled before super, so the default ESC handling never runs and the parent screen
            // is shown again instead.
            minecraft.setScreen(parent);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    /**
     * One list row; header and label-only rows use an xp of 0.
     */
    private record XPSource(String name, int xp) {}
}
