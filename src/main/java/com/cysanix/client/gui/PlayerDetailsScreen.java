/*
 * Shows one leaderboard player's per-job levels and XP progress in a centered 280×260 window
 * opened from a parent screen. The header comes from the LeaderboardEntry passed in. The job rows
 * come from ClientLeaderboardData's selected-player details, which render uses only after tick has
 * seen isDetailsReady and the details object is non-null; until then a loading line is shown. init
 * centers the window and sizes the scroll range, mouseScrolled moves scrollOffset inside it, and
 * render and drawScrollBar read both to draw a clipped, scrollable list with one row per JobType.
 */
package com.cysanix.client.gui;

import com.cysanix.client.ClientLeaderboardData;
import com.cysanix.data.JobProgress;
import com.cysanix.data.LeaderboardEntry;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;
import com.cysanix.util.ColorUtil;
import com.cysanix.util.XPCalculator;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class PlayerDetailsScreen extends Screen {

    private static final int WINDOW_WIDTH = 280;
    private static final int WINDOW_HEIGHT = 260;
    private static final int JOB_ENTRY_HEIGHT = 24;
    private static final int PADDING = 10;
    private static final int HEADER_HEIGHT = 50;
    private static final int PROGRESS_BAR_HEIGHT = 8;

    /**
     * Screen restored on Escape, so the player goes back to it rather than through the default
     * close.
     */
    private final Screen parent;
    private final LeaderboardEntry entry;
    private int windowX, windowY;
    /**
     * Pixels the job list is shifted up, kept within 0..maxScroll by mouseScrolled.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    /**
     * Latched true by tick once details are reported ready and never reset here, so each new
     * instance starts in the loading state.
     */
    private boolean dataLoaded = false;

    public PlayerDetailsScreen(Screen parent, LeaderboardEntry entry) {
        super(Component.translatable("jobs.player_details.title", entry.username()));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void init() {
        super.init();
        // Integer centering; on a screen narrower than 280 px the window's left edge becomes
        // negative.
        windowX = (this.width - WINDOW_WIDTH) / 2;
        windowY = (this.height - WINDOW_HEIGHT) / 2;

        // Calculate max scroll (one job per row)
        int totalJobs = JobType.values().length;
        // Visible list height is 260 - 50 - 10 = 200 px, as clipped in render, so with 24 px rows
        // scrolling starts once there are more than 8 jobs (9 jobs = 216 px, maxScroll 16).
        int visibleHeight = WINDOW_HEIGHT - HEADER_HEIGHT - PADDING;
        int totalHeight = totalJobs * JOB_ENTRY_HEIGHT;
        maxScroll = Math.max(0, totalHeight - visibleHeight);
    }

    @Override
    public void tick() {
        super.tick();

        // Check if data has been loaded
        if (!dataLoaded && ClientLeaderboardData.isDetailsReady()) {
            dataLoaded = true;
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Replaces the default screen background with a flat half-transparent black layer; render
        // calls it first so everything else draws on top.
        graphics.fill(0, 0, this.width, this.height, 0x80000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);

        // Main window background
        graphics.fill(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xEE000000);

        // Window border
        graphics.renderOutline(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF555555);

        // Back button (ESC) - top left
        String backHint = "< ESC";
        graphics.drawString(font, backHint, windowX + PADDING, windowY + PADDING, 0x888888);

        // Title - centered
        graphics.drawCenteredString(font, entry.username(), windowX + WINDOW_WIDTH / 2, windowY + PADDING, 0xFFFFFF);

        // Total level - top right
        String levelText = "Lv." + entry.totalLevel();
        // Right-aligned by subtracting the measured width, so a 30 px wide string ends exactly
        // PADDING (10 px) inside the right border.
        int levelWidth = font.width(levelText);
        graphics.drawString(font, levelText, windowX + WINDOW_WIDTH - PADDING - levelWidth, windowY + PADDING, 0xFFD700);

        // Global rank - second line centered with color based on rank
        String rankText = "#" + entry.rank();
        // Ranks 1 to 3 get medal colors; any other rank, including 0, is gray.
        int rankColor = getRankColor(entry.rank());
        graphics.drawCenteredString(font, rankText, windowX + WINDOW_WIDTH / 2, windowY + PADDING + 15, rankColor);

        // Separator
        int separatorY = windowY + HEADER_HEIGHT - 5;
        graphics.fill(windowX + PADDING, separatorY, windowX + WINDOW_WIDTH - PADDING, separatorY + 1, 0xFF555555);

        // Job list
        PlayerJobData playerData = ClientLeaderboardData.getSelectedPlayerDetails();
        // Both checks are needed: dataLoaded gates on readiness, and the null check keeps the
        // loading text up if no details object exists yet.
        if (playerData != null && dataLoaded) {
            int jobsStartY = windowY + HEADER_HEIGHT;
            int jobsEndY = windowY + WINDOW_HEIGHT - PADDING;

            // Enable scissor for scrolling
            graphics.enableScissor(windowX, jobsStartY, windowX + WINDOW_WIDTH, jobsEndY);

            // Rows start scrollOffset pixels above the list top; the scissor set just before hides
            // what is scrolled out of the band.
            int y = jobsStartY - scrollOffset;
            Map<JobType, JobProgress> progressMap = playerData.getAllProgress();

            for (JobType job : JobType.values()) {
                // Rows up to one row height outside the band are still drawn so a partly visible
                // edge row appears clipped; rows further out are skipped.
                if (y >= jobsStartY - JOB_ENTRY_HEIGHT && y < jobsEndY + JOB_ENTRY_HEIGHT) {
                    // A job missing from the map gives null, which drawJobEntry shows as level 0
                    // with 0 XP.
                    JobProgress progress = progressMap.get(job);
                    drawJobEntry(graphics, windowX + PADDING, y, job, progress);
                }
                y += JOB_ENTRY_HEIGHT;
            }

            // Disabled here so later drawing in this frame is not limited to the list band.
            graphics.disableScissor();

            // Draw scrollbar if needed
            if (maxScroll > 0) {
                // The 4 px bar sits 6 px from the right edge, 2 px inside the border, spanning the
                // full 200 px list height.
                drawScrollBar(graphics, windowX + WINDOW_WIDTH - 6, jobsStartY, 4, jobsEndY - jobsStartY);
            }
        } else {
            // Loading
            String loadingText = Component.translatable("jobs.player_details.loading").getString();
            graphics.drawCenteredString(font, loadingText, windowX + WINDOW_WIDTH / 2, windowY + WINDOW_HEIGHT / 2, 0xAAAAAA);
        }
    }

    /**
     * Draws one 24 px row: icon, translated name, level in the job's color, then an 80 px bar
     * showing XP toward the next level.
     */
    private void drawJobEntry(GuiGraphics graphics, int x, int y, JobType job, JobProgress progress) {
        int entryWidth = WINDOW_WIDTH - PADDING * 2 - 8;

        // Icon
        ItemStack icon = new ItemStack(job.getIcon());
        graphics.renderItem(icon, x + 2, y + 3);

        // Job name
        Component name = Component.translatable(job.getTranslationKey());
        graphics.drawString(font, name, x + 24, y + 4, 0xFFFFFF);

        // Level and XP
        int level = progress != null ? progress.getLevel() : 0;
        double currentXP = progress != null ? progress.getCurrentXP() : 0;
        // Requirement is for level+1, so the bar shows progress within the current level: 150 XP
        // of 300 required fills 0.5 of the bar, 40 of 80 px.
        double requiredXP = XPCalculator.getXPForLevel(level + 1);

        // Calculate XP progress percentage for this level
        float progressPercent = (float) (currentXP / requiredXP);

        // Draw level indicator
        String levelText = "Lv." + level;
        graphics.drawString(font, levelText, x + 95, y + 4, job.getColor());

        // Draw progress bar
        int barX = x + 130;
        int barY = y + 4;
        int barWidth = 80;

        // Background
        graphics.fill(barX, barY, barX + barWidth, barY + PROGRESS_BAR_HEIGHT, 0xFF333333);

        // Progress fill
        int fillWidth = (int) (barWidth * progressPercent);
        if (fillWidth > 0) {
            // GuiGraphics.fill reads the top byte as alpha, so the job color is given alpha 255
            // via ColorUtil.withAlpha before filling.
            int color = ColorUtil.withAlpha(job.getColor(), 255);
            graphics.fill(barX, barY, barX + fillWidth, barY + PROGRESS_BAR_HEIGHT, color);
        }

        // Border
        graphics.renderOutline(barX, barY, barWidth, PROGRESS_BAR_HEIGHT, 0xFF555555);

        // XP text on the bar, only if it fits
        String xpText = String.format("%.0f/%.0f", currentXP, requiredXP);
        int xpWidth = font.width(xpText);
        // The text is skipped when wider than the bar minus a 2 px margin each side, i.e. 76 px.
        if (xpWidth <= barWidth - 4) {
            graphics.drawCenteredString(font, xpText, barX + barWidth / 2, barY, 0xFFFFFF);
        }
    }

    private int getRankColor(int rank) {
        return switch (rank) {
            case 1 -> 0xFFD700; // Gold
            case 2 -> 0xC0C0C0; // Silver
            case 3 -> 0xCD7F32; // Bronze
            default -> 0xAAAAAA; // Gray
        };
    }

    private void drawScrollBar(GuiGraphics graphics, int x, int y, int width, int height) {
        // Background
        graphics.fill(x, y, x + width, y + height, 0xFF333333);

        // Calculate scroll bar size and position
        int totalJobs = JobType.values().length;
        // Subtracting PADDING twice gives 190 px, or 7 whole rows by integer division, which sets
        // the thumb's share of the track: with 10 jobs the thumb is 200 × 0.7 = 140 px, and never
        // under 20 px.
        int visibleHeight = WINDOW_HEIGHT - HEADER_HEIGHT - PADDING * 2;
        int visibleJobs = visibleHeight / JOB_ENTRY_HEIGHT;
        float thumbRatio = (float) visibleJobs / totalJobs;
        int thumbHeight = Math.max(20, (int) (height * thumbRatio));

        // The thumb travels over the track length left after its own height, in proportion to
        // scrollOffset/maxScroll: at offset 8 of 16 a 140 px thumb starts 30 px down.
        float scrollRatio = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        int thumbY = y + (int) ((height - thumbHeight) * scrollRatio);

        graphics.fill(x, thumbY, x + width, thumbY + thumbHeight, 0xFFAAAAAA);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int jobsStartY = windowY + HEADER_HEIGHT;
        int jobsEndY = windowY + WINDOW_HEIGHT - PADDING;

        // Only the mouse's vertical position is tested; its horizontal position does not matter.
        if (mouseY >= jobsStartY && mouseY <= jobsEndY) {
            // Positive scrollY (wheel up) lowers the offset; one notch moves one 24 px row, and a
            // 0.5 delta moves 12 px after the cast.
            scrollOffset -= (int) (scrollY * JOB_ENTRY_HEIGHT);
            // Clamped so the list never scrolls above its first row or past maxScroll; with
            // maxScroll 0 the offset stays 0.
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape is consumed here to restore the parent; returning true stops the base Screen
        // handling from running.
        if (keyCode == InputConstants.KEY_ESCAPE) {
            minecraft.setScreen(parent);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so a single-player world keeps ticking behind it.
        return false;
    }
}
