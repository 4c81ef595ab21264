/*
 * Shows the server's leaderboard, filtered by a search box and drawn as a scrollable list. The
 * search box's responder and every tick rebuild filteredEntries from ClientLeaderboardData, and
 * each rebuild recomputes maxScroll. render, mouseScrolled and mouseClicked each recompute the
 * same list band, from HEADER_HEIGHT + 5 down to 35 px above the window bottom, so scrollOffset
 * maps to the same rows in drawing, hovering and clicking. Clicking a row resets the details flag,
 * requests that player's details, then opens the details screen, and Escape returns to the screen
 * passed in.
 */
package com.cysanix.client.gui;

import com.cysanix.client.ClientLeaderboardData;
import com.cysanix.data.LeaderboardEntry;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.RequestLeaderboardPacket;
import com.cysanix.network.packet.RequestPlayerDetailsPacket;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Leaderboard screen showing top players ranked by total job level.
 * Features a search filter and allows clicking to view player details.
 */
public class LeaderboardScreen extends Screen {
    
    // GUI dimensions
    private static final int WINDOW_WIDTH = 300;
    private static final int WINDOW_HEIGHT = 260;
    private static final int ENTRY_HEIGHT = 20;
    private static final int PADDING = 10;
    private static final int HEADER_HEIGHT = 50; // Includes title and search
    private static final int SEARCH_HEIGHT = 20;
    private static final int FOOTER_HEIGHT = 25;
    
    // Parent screen for back navigation
    private final Screen parent;
    
    // Window position (centered)
    private int windowX;
    /**
     * Top-left corner of the window, set in init from the current screen size so the window is
     * centered.
     */
    private int windowY;
    
    // Scrolling
    private int scrollOffset = 0;
    /**
     * Pixels the list is shifted up, kept between 0 and maxScroll by the scroll and tick handlers;
     * maxScroll is zero whenever all filtered rows fit in the list band.
     */
    private int maxScroll = 0;
    
    // Search box
    private EditBox searchBox;
    /**
     * Lowercased text of the search box; the empty string means no filtering.
     */
    private String searchFilter = "";
    
    // Filtered list
    private List<LeaderboardEntry> filteredEntries = new ArrayList<>();

    /**
     * The parent screen is kept only so Escape can return to it.
     */
    public LeaderboardScreen(Screen parent) {
        super(Component.translatable("jobs.leaderboard.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        
        // Center the window
        this.windowX = (this.width - WINDOW_WIDTH) / 2;
        this.windowY = (this.height - WINDOW_HEIGHT) / 2;
        
        // Create search box
        int searchX = windowX + PADDING;
        // The search box sits between the title and the separator drawn at HEADER_HEIGHT.
        int searchY = windowY + 25;
        searchBox = new EditBox(this.font, searchX, searchY, WINDOW_WIDTH - (PADDING * 2), SEARCH_HEIGHT, 
                Component.translatable("jobs.leaderboard.search"));
        searchBox.setHint(Component.translatable("jobs.leaderboard.search_hint"));
        // Each edit calls onSearchChanged, so the list refilters as the user types.
        searchBox.setResponder(this::onSearchChanged);
        searchBox.setMaxLength(50);
        // Registering it as a widget gives the box keyboard and mouse input; drawing it is handled
        // by the loop at the end of render.
        addRenderableWidget(searchBox);
        
        // Request data from server
        JobsNetwork.sendToServer(new RequestLeaderboardPacket());
        
        // Initialize filtered list
        updateFilteredEntries();
    }

    /**
     * Lowercasing with Locale.ROOT on both sides makes the match case-insensitive and independent
     * of the system locale.
     */
    private void onSearchChanged(String newFilter) {
        this.searchFilter = newFilter.toLowerCase(Locale.ROOT);
        // Returns to the top, since the old offset may point past the end of a shorter filtered
        // list.
        this.scrollOffset = 0;
        updateFilteredEntries();
    }

    /**
     * Rebuilds filteredEntries in place as a substring match on usernames, keeping the
     * leaderboard's order, then recomputes maxScroll for the new row count.
     */
    private void updateFilteredEntries() {
        filteredEntries.clear();
        List<LeaderboardEntry> allEntries = ClientLeaderboardData.getLeaderboard();
        
        if (searchFilter.isEmpty()) {
            filteredEntries.addAll(allEntries);
        } else {
            for (LeaderboardEntry entry : allEntries) {
                if (entry.username().toLowerCase(Locale.ROOT).contains(searchFilter)) {
                    filteredEntries.add(entry);
                }
            }
        }
        
        // Calculate max scroll over the list area drawn in render, 260 - 50 - 5 - 25 - 10 = 170 px
        int listAreaHeight = 170;
        int totalHeight = filteredEntries.size() * ENTRY_HEIGHT;
        // For example, 16 matching entries give 320 px of rows, so maxScroll is 320 - 170 = 150;
        // eight or fewer rows give 0.
        this.maxScroll = Math.max(0, totalHeight - listAreaHeight);
    }

    @Override
    public void tick() {
        // Runs while the screen is open, so entries that arrive after the request sent in init
        // show up without reopening the screen.
        super.tick();
        
        // Update filtered list if data changed
        if (ClientLeaderboardData.hasData()) {
            int currentSize = filteredEntries.size();
            updateFilteredEntries();
            // Only adjust scroll if size actually changed (new data arrived)
            if (filteredEntries.size() != currentSize) {
                // When the list shrinks, this pulls the offset back inside the new range; an
                // unchanged size leaves the user's scroll position alone.
                scrollOffset = Math.min(scrollOffset, maxScroll);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dark semi-transparent background
        graphics.fill(0, 0, this.width, this.height, 0x80000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the dimming fill is drawn, because renderBackground is overridden above.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        
        // Draw main window
        graphics.fill(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xEE000000);
        graphics.renderOutline(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF555555);
        
        // Title
        graphics.drawCenteredString(this.font, this.title, windowX + WINDOW_WIDTH / 2, windowY + 10, 0xFFD700);
        
        // Separator below header/search
        int separatorY = windowY + HEADER_HEIGHT;
        graphics.fill(windowX + PADDING, separatorY, windowX + WINDOW_WIDTH - PADDING, separatorY + 1, 0xFF555555);
        
        // Leaderboard list area
        int listStartY = separatorY + 5;
        int listEndY = windowY + WINDOW_HEIGHT - FOOTER_HEIGHT - 10;
        // Equals 170 px, the same figure used for maxScroll in updateFilteredEntries.
        int listAreaHeight = listEndY - listStartY;
        
        // Enable scissor for clipping
        graphics.enableScissor(windowX, listStartY, windowX + WINDOW_WIDTH, listEndY);
        
        int y = listStartY - scrollOffset;
        for (LeaderboardEntry entry : filteredEntries) {
            // Only render visible entries
            if (y >= listStartY - ENTRY_HEIGHT && y < listEndY + ENTRY_HEIGHT) {
                drawLeaderboardEntry(graphics, windowX + PADDING, y, entry, mouseX, mouseY, listStartY, listEndY);
            }
            y += ENTRY_HEIGHT;
        }
        
        graphics.disableScissor();
        
        // Scrollbar
        if (maxScroll > 0) {
            drawScrollBar(graphics, windowX + WINDOW_WIDTH - 8, listStartY, 5, listAreaHeight);
        }
        
        // Footer - Player's rank
        drawPlayerRank(graphics, windowX, windowY + WINDOW_HEIGHT - FOOTER_HEIGHT);
        
        // Render search box
        for (Renderable renderable : this.renderables) {
            // super.render is not called, so this loop is what draws the search box; it runs last
            // so the box sits above the window fill.
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The hover test clips each row to the visible band, so a row scrolled half under the
     * separator only highlights on its visible part, matching the click test in mouseClicked.
     */
    private void drawLeaderboardEntry(GuiGraphics graphics, int x, int y, LeaderboardEntry entry, 
                                       int mouseX, int mouseY, int listStartY, int listEndY) {
        int entryWidth = WINDOW_WIDTH - (PADDING * 2) - 10;
        
        // Check hover (only if within visible area)
        boolean hovering = mouseX >= x && mouseX < x + entryWidth &&
                           mouseY >= Math.max(y, listStartY) && mouseY < Math.min(y + ENTRY_HEIGHT, listEndY) &&
                           y < listEndY && y + ENTRY_HEIGHT > listStartY;
        
        if (hovering) {
            graphics.fill(x, y, x + entryWidth, y + ENTRY_HEIGHT, 0x40FFFFFF); // White hover
        }
        
        // Rank with color (medal colors for top 3)
        int rankColor = getRankColor(entry.rank());
        String rankText = "#" + entry.rank();
        graphics.drawString(font, rankText, x + 5, y + 5, rankColor);
        
        // Username
        graphics.drawString(font, entry.username(), x + 45, y + 5, 0xFFFFFF);
        
        // Total level
        String levelText = "Lv." + entry.totalLevel();
        int levelWidth = font.width(levelText);
        // Right-aligns the level 5 px inside the row's right edge, whatever the text width.
        graphics.drawString(font, levelText, x + entryWidth - levelWidth - 5, y + 5, 0xFFD700);
    }

    /**
     * Ranks 1 to 3 get medal colors; every other rank, including zero or negative, gets gray.
     */
    private int getRankColor(int rank) {
        return switch (rank) {
            case 1 -> 0xFFD700; // Gold
            case 2 -> 0xC0C0C0; // Silver
            case 3 -> 0xCD7F32; // Bronze
            default -> 0xAAAAAA; // Gray
        };
    }

    private void drawScrollBar(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF333333);
        
        int totalEntries = filteredEntries.size();
        // With no entries the track is drawn without a thumb, which also avoids dividing by zero
        // below.
        if (totalEntries == 0) return;
        
        int visibleEntries = height / ENTRY_HEIGHT;
        float thumbRatio = (float) visibleEntries / totalEntries;
        // The thumb is at least 20 px tall. With a 170 px track, 8 rows fit; for 16 entries the
        // ratio is 0.5 and the thumb is 85 px.
        int thumbHeight = Math.max(20, (int) (height * thumbRatio));
        float scrollRatio = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
        // Continuing that example, scrollOffset 75 of maxScroll 150 gives ratio 0.5, so the thumb
        // starts (170 - 85) * 0.5 = 42 px below the top.
        int thumbY = y + (int) ((height - thumbHeight) * scrollRatio);
        
        graphics.fill(x, thumbY, x + width, thumbY + thumbHeight, 0xFFAAAAAA);
    }

    private void drawPlayerRank(GuiGraphics graphics, int x, int y) {
        int playerRank = ClientLeaderboardData.getPlayerRank();
        
        // Footer separator
        graphics.fill(x + PADDING, y, x + WINDOW_WIDTH - PADDING, y + 1, 0xFF555555);
        
        String rankText;
        // Any rank above zero is shown as the player's position; zero or less shows the not-ranked
        // text.
        if (playerRank > 0) {
            rankText = Component.translatable("jobs.leaderboard.your_rank", playerRank).getString();
        } else {
            rankText = Component.translatable("jobs.leaderboard.not_ranked").getString();
        }
        
        graphics.drawCenteredString(font, rankText, x + WINDOW_WIDTH / 2, y + 8, 0x55FF55);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int listStartY = windowY + HEADER_HEIGHT + 5;
        int listEndY = windowY + WINDOW_HEIGHT - FOOTER_HEIGHT - 10;
        
        if (mouseY >= listStartY && mouseY <= listEndY) {
            // Each wheel notch moves one row; positive scrollY (wheel up) lowers the offset toward
            // the top.
            scrollOffset -= (int) (scrollY * ENTRY_HEIGHT);
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) { // Left click
            // Check entry clicks
            int listStartY = windowY + HEADER_HEIGHT + 5;
            int listEndY = windowY + WINDOW_HEIGHT - FOOTER_HEIGHT - 10;
            
            // Clicks above or below the list band, such as on the search box or footer, fall
            // through to the default handling.
            if (mouseY >= listStartY && mouseY < listEndY) {
                int x = windowX + PADDING;
                int y = listStartY - scrollOffset;
                
                for (LeaderboardEntry entry : filteredEntries) {
                    int entryWidth = WINDOW_WIDTH - (PADDING * 2) - 10;
                    int entryEndY = y + ENTRY_HEIGHT;
                    
                    // Uses the same visible-band clipping as the hover test, so only a row the
                    // user can see and see highlighted can be clicked.
                    if (mouseX >= x && mouseX < x + entryWidth &&
                        mouseY >= Math.max(y, listStartY) && mouseY < Math.min(entryEndY, listEndY) &&
                        y < listEndY && entryEndY > listStartY) {
                        
                        // Clear any stale details flag before opening
                        ClientLeaderboardData.clearDetailsReady();
                        // Request player details
                        JobsNetwork.sendToServer(new RequestPlayerDetailsPacket(entry.uuid()));
                        
                        // Open player details screen
                        minecraft.setScreen(new PlayerDetailsScreen(this, entry));
                        // Consumes the click so no other handler acts on it once the screen has
                        // changed.
                        return true;
                    }
                    y += ENTRY_HEIGHT;
                }
            }
        }
        
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC to go back
        if (keyCode == InputConstants.KEY_ESCAPE) {
            // Returns to the screen that opened this one instead of closing the whole GUI.
            minecraft.setScreen(parent);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the leaderboard is open.
        return false;
    }
}
