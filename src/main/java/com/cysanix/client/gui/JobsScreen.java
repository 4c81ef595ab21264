package com.cysanix.client.gui;

import com.cysanix.client.ClientJobData;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.RequestJobDataPacket;
import com.cysanix.util.ColorUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Main Jobs GUI screen - Clean minimalistic design with icon box buttons.
 * Features Trophy and Stats icon boxes side by side in the top left corner.
 */
public class JobsScreen extends Screen {
    // GUI dimensions
    private static final int WINDOW_WIDTH = 280;
    private static final int WINDOW_HEIGHT = 240;
    private static final int JOB_ENTRY_HEIGHT = 24;
    private static final int PADDING = 10;
    private static final int PROGRESS_BAR_WIDTH = 100;
    private static final int PROGRESS_BAR_HEIGHT = 8;
    private static final int HEADER_HEIGHT = 55; // Title + level bar + separator
    private static final int MAX_VISIBLE_JOBS = 7; // Jobs visible at a time

    // Icon box dimensions
    private static final int ICON_BOX_SIZE = 18;
    private static final String TROPHY_ICON = "\ud83c\udfc6";
    private static final String STATS_ICON = "\ud83d\udcca";

    private int windowX, windowY;
    private int scrollOffset = 0;
    private int maxScroll = 0;

    // Icon box positions
    private int trophyBoxX, trophyBoxY;
    private int statsBoxX, statsBoxY;

    public JobsScreen() {
        super(Component.translatable("jobs.screen.title"));
    }

    @Override
    protected void init() {
        super.init();

        // Calculate window position (centered)
        this.windowX = (this.width - WINDOW_WIDTH) / 2;
        this.windowY = (this.height - WINDOW_HEIGHT) / 2;

        // Calculate icon box positions (top left corner)
        this.trophyBoxX = windowX + PADDING;
        this.trophyBoxY = windowY + PADDING - 2;
        this.statsBoxX = trophyBoxX + ICON_BOX_SIZE + 4;
        this.statsBoxY = trophyBoxY;

        // Calculate max scroll from the height of the job list area
        int totalJobs = JobType.values().length;
        // The list area runs from HEADER_HEIGHT down to PADDING above the bottom edge: 240 - 55 -
        // 10 = 175 pixels. With 24-pixel entries, 8 jobs give 192 - 175 = 17 pixels of scroll, and
        // 7 or fewer give 0, which hides the scrollbar and the counter.
        int visibleHeight = WINDOW_HEIGHT - HEADER_HEIGHT - PADDING;
        int totalHeight = totalJobs * JOB_ENTRY_HEIGHT;
        this.maxScroll = Math.max(0, totalHeight - visibleHeight);

        // Request fresh data if needed
        if (ClientJobData.isDataStale(30000L)) { // 30 seconds
            JobsNetwork.sendToServer(new RequestJobDataPacket());
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark semi-transparent background
        graphics.fill(0, 0, this.width, this.height, 0x80000000);

        // Main window background (near-opaque black)
        graphics.fill(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xEE000000);

        // Window border (subtle)
        graphics.renderOutline(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF555555);

        // Draw icon box for Trophy (left side)
        drawIconBox(graphics, trophyBoxX, trophyBoxY, TROPHY_ICON, mouseX, mouseY);

        // Draw icon box for Stats (right of Trophy)
        drawIconBox(graphics, statsBoxX, statsBoxY, STATS_ICON, mouseX, mouseY);

        // Title - "Jobs XXX" where XXX is total level
        int totalLevel = ClientJobData.getTotalLevel();
        Component title = Component.translatable("jobs.screen.title_with_level", totalLevel);
        graphics.drawCenteredString(
                this.font,
                title,
                windowX + WINDOW_WIDTH / 2,
                windowY + PADDING,
                0xFFFFFF
        );

        // Draw total level progress bar below title
        int levelBarY = windowY + PADDING + 15; // Below title
        drawTotalLevelBar(graphics, windowX + PADDING, levelBarY);

        // Subtle divider line
        graphics.fill(windowX + PADDING, windowY + HEADER_HEIGHT - PADDING, windowX + WINDOW_WIDTH - PADDING, windowY + HEADER_HEIGHT - PADDING + 1, 0xFF555555);

        // Scroll indicator (if needed)
        if (maxScroll > 0) {
            // The scroll offset is a pixel offset, so dividing by the entry height gives the index
            // of the top entry. An offset of 17 still shows "1" because 17 / 24 truncates to 0.
            int currentEntry = (scrollOffset / JOB_ENTRY_HEIGHT) + 1;
            int totalEntries = JobType.values().length;
            String scrollHint = "[" + currentEntry + "/" + totalEntries + "]";
            int scrollWidth = font.width(scrollHint);
            graphics.drawString(
                    font,
                    scrollHint,
                    windowX + WINDOW_WIDTH - PADDING - scrollWidth,
                    windowY + 48,
                    0x666666
            );
        }

        // Job list area (with scrolling)
        int jobsStartY = windowY + HEADER_HEIGHT;
        int jobsEndY = windowY + WINDOW_HEIGHT - PADDING;

        // Enable scissor for clipping jobs list
        graphics.enableScissor(windowX, jobsStartY, windowX + WINDOW_WIDTH, jobsEndY);

        // The list is drawn by walking y downward from the scrolled start. The click handler
        // repeats the same walk, so the entry order and height here must stay in step with
        // mouseClicked.
        int y = jobsStartY - scrollOffset;
        for (JobType job : JobType.values()) {
            // Only render if visible (even partially)
            if (y >= jobsStartY - JOB_ENTRY_HEIGHT && y < jobsEndY + JOB_ENTRY_HEIGHT) {
                drawJobEntry(graphics, windowX + PADDING, y, job, mouseX, mouseY);
            }
            y += JOB_ENTRY_HEIGHT;
        }

        graphics.disableScissor();

        // Draw scrollbar (if scrollable)
        if (maxScroll > 0) {
            drawScrollBar(graphics, windowX + WINDOW_WIDTH - 6, jobsStartY, 4, jobsEndY - jobsStartY);
        }
    }

    /**
     * Draws an icon box button (Trophy/Stats).
     */
    private void drawIconBox(GuiGraphics graphics, int boxX, int boxY, String icon, int mouseX, int mouseY) {
        // Check if hovering
        boolean hovering = mouseX >= boxX && mouseX < boxX + ICON_BOX_SIZE &&
                          mouseY >= boxY && mouseY < boxY + ICON_BOX_SIZE;

        // Box background
        int bgColor = hovering ? 0xFF444444 : 0xFF333333;
        graphics.fill(boxX, boxY, boxX + ICON_BOX_SIZE, boxY + ICON_BOX_SIZE, bgColor);

        // Box border
        int borderColor = hovering ? 0xFFFFD700 : 0xFF555555;
        graphics.renderOutline(boxX, boxY, ICON_BOX_SIZE, ICON_BOX_SIZE, borderColor);

        // Draw icon text centered in box
        int textColor = hovering ? 0xFFFFD700 : 0xFFAAAA00;
        int textX = boxX + (ICON_BOX_SIZE - font.width(icon)) / 2;
        int textY = boxY + (ICON_BOX_SIZE - font.lineHeight) / 2 + 1;
        graphics.drawString(font, icon, textX, textY, textColor, false);
    }

    /**
     * Draws a scroll bar.
     */
    private void drawScrollBar(GuiGraphics graphics, int x, int y, int width, int height) {
        // Scroll bar background
        graphics.fill(x, y, x + width, y + height, 0xFF333333);

        // Calculate scroll bar handle (based on proportion of jobs visible)
        int totalJobs = JobType.values().length;
        // The thumb size comes from MAX_VISIBLE_JOBS, not from the pixel-based maxScroll, so the
        // two can disagree if the window height or entry height changes. The thumb is never
        // shorter than 20 pixels.
        int visibleJobs = Math.min(MAX_VISIBLE_JOBS, totalJobs);
        float thumbRatio = (float) visibleJobs / totalJobs;
        int thumbHeight = Math.max(20, (int) (height * thumbRatio));
        // scrollRatio runs from 0 to 1. At 1 the thumb's bottom edge sits on the track's bottom
        // edge.
        float scrollRatio = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        int thumbY = y + (int) ((height - thumbHeight) * scrollRatio);

        // Scroll bar handle
        graphics.fill(x, thumbY, x + width, thumbY + thumbHeight, 0xFFAAAAAA);
    }

    /**
     * Draws the total level progress bar with the average progress percentage across all jobs.
     */
    private void drawTotalLevelBar(GuiGraphics graphics, int x, int y) {
        int barWidth = WINDOW_WIDTH - (PADDING * 2);
        int barHeight = 12;

        // Background
        graphics.fill(x, y, x + barWidth, y + barHeight, 0xFF333333);

        // Progress (gold color)
        float progress = calculateTotalProgress();
        // Truncation means progress below 1/260 of the 260-pixel bar gives a zero width, and the
        // fill is skipped.
        int fillWidth = (int) (barWidth * progress);
        if (fillWidth > 0) {
            graphics.fill(x, y, x + fillWidth, y + barHeight, 0xFFFFD700);
        }

        // Border
        graphics.renderOutline(x, y, barWidth, barHeight, 0xFF666666);

        // Show percentage text on the bar
        int percent = (int) (progress * 100);
        String text = percent + "%";
        graphics.drawCenteredString(font, text, x + barWidth / 2, y + 2, 0xFFFFFF);
    }

    /**
     * Calculates the average progress across all jobs (0.0 to 1.0).
     */
    private float calculateTotalProgress() {
        // Before any job data has arrived the bar shows 0% rather than an average of default
        // values.
        if (!ClientJobData.hasData()) {
            return 0.0f;
        }

        // Calculate average progress across all jobs
        float totalProgress = 0.0f;
        int count = 0;

        for (JobType jobType : JobType.values()) {
            totalProgress += ClientJobData.getProgressPercent(jobType);
            count++;
        }

        // This is an unweighted mean of each job's progress toward its own next level. It is not
        // derived from the total level shown in the title.
        return count > 0 ? totalProgress / count : 0.0f;
    }

    /**
     * Draws a single job entry.
     */
    private void drawJobEntry(GuiGraphics graphics, int x, int y, JobType job, int mouseX, int mouseY) {
        // The 8 pixels left free keep rows clear of the scrollbar drawn near the right edge.
        // mouseClicked uses the same width, so both must change together.
        int entryWidth = WINDOW_WIDTH - (PADDING * 2) - 8; // subtract space for scrollbar

        // Check hover
        boolean hovering = mouseX >= x && mouseX < x + entryWidth &&
                          mouseY >= y && mouseY < y + JOB_ENTRY_HEIGHT &&
                          mouseY >= windowY + HEADER_HEIGHT && mouseY < windowY + WINDOW_HEIGHT - PADDING;

        // Hover background
        if (hovering) {
            graphics.fill(x, y, x + entryWidth, y + JOB_ENTRY_HEIGHT, 0x40FFFFFF); // White tint
        }

        // Draw job icon
        ItemStack icon = new ItemStack(job.getIcon());
        graphics.renderItem(icon, x + 2, y + 3);

        // Job name
        Component name = Component.translatable(job.getTranslationKey());
        graphics.drawString(font, name, x + 24, y + 4, 0xFFFFFF);

        // Level
        int level = ClientJobData.getLevel(job);
        String levelText = "Lv." + level;
        graphics.drawString(font, levelText, x + 95, y + 4, job.getColor());

        // Progress bar
        int barX = x + 130;
        int barY = y + 4;
        drawProgressBar(graphics, barX, barY, job);

        // Progress as a percentage
        float progress = ClientJobData.getProgressPercent(job);
        String percentText = ((int) (progress * 100)) + "%";
        graphics.drawString(font, percentText, x + entryWidth - 28, y + 4, 0xAAAAAA);
    }

    /**
     * Draws a job's progress bar.
     */
    private void drawProgressBar(GuiGraphics graphics, int x, int y, JobType job) {
        int barWidth = 90;
        int barHeight = PROGRESS_BAR_HEIGHT;

        // Background
        graphics.fill(x, y, x + barWidth, y + barHeight, 0xFF333333);

        // Progress (job color)
        float progress = ClientJobData.getProgressPercent(job);
        // A progress of 0.5 on the 90-pixel bar fills 45 pixels. The job colour is forced to full
        // alpha so the fill is opaque.
        int fillWidth = (int) (barWidth * progress);
        if (fillWidth > 0) {
            int color = ColorUtil.withAlpha(job.getColor(), 0xFF);
            graphics.fill(x, y, x + fillWidth, y + barHeight, color);
        }

        // Border
        graphics.renderOutline(x, y, barWidth, barHeight, 0xFF555555);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only scroll if mouse is over job list area
        int jobsStartY = windowY + HEADER_HEIGHT;
        int jobsEndY = windowY + WINDOW_HEIGHT - PADDING;

        // The check is on Y only, so scrolling anywhere across the window's width at list height
        // scrolls the list.
        if (mouseY >= jobsStartY && mouseY <= jobsEndY) {
            // One wheel notch moves one full entry, 24 pixels. The clamp keeps the offset within
            // 0..maxScroll, and because maxScroll is not a multiple of 24 the last step can be
            // partial.
            scrollOffset -= (int) (scrollY * JOB_ENTRY_HEIGHT);
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) { // Left click
            // Check trophy box click
            if (mouseX >= trophyBoxX && mouseX < trophyBoxX + ICON_BOX_SIZE &&
                mouseY >= trophyBoxY && mouseY < trophyBoxY + ICON_BOX_SIZE) {
                // Open leaderboard
                this.minecraft.setScreen(new LeaderboardScreen(this));
                return true;
            }

            // Check stats box click (next to trophy)
            if (mouseX >= statsBoxX && mouseX < statsBoxX + ICON_BOX_SIZE &&
                mouseY >= statsBoxY && mouseY < statsBoxY + ICON_BOX_SIZE) {
                // Open player stats
                this.minecraft.setScreen(new PlayerStatsScreen(this));
                return true;
            }

            // Check job entry clicks
            int x = windowX + PADDING;
            int jobsStartY = windowY + HEADER_HEIGHT;
            int jobsEndY = windowY + WINDOW_HEIGHT - PADDING;

            // Clicks outside the list band fall through to the superclass handler. Within the
            // band, each row's hit area is clipped to the visible part so hidden rows cannot be
            // clicked.
            if (mouseY >= jobsStartY && mouseY < jobsEndY) {
                int y = jobsStartY - scrollOffset;
                for (JobType job : JobType.values()) {
                    int entryWidth = WINDOW_WIDTH - (PADDING * 2) - 8;
                    int entryEndY = y + JOB_ENTRY_HEIGHT;

                    // These bounds match the hover test in drawJobEntry, so the row that
                    // highlights is the row that opens.
                    if (mouseX >= x && mouseX < x + entryWidth &&
                        mouseY >= Math.max(y, jobsStartY) && mouseY < Math.min(entryEndY, jobsEndY) &&
                        y < jobsEndY && entryEndY > jobsStartY) {
                        // Open job detail screen
                        this.minecraft.setScreen(new JobDetailScreen(this, job));
                        return true;
                    }
                    y += JOB_ENTRY_HEIGHT;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen in single player.
        return false; // Don't pause the game
    }
}
