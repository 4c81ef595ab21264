/*
 * Drives the client job screens through the game harness and checks the text each one draws. Each
 * test joins Steve, sets levels with console commands, opens a screen and clicks, scrolls, types
 * or presses keys at fixed coordinates, so the expected strings follow the screens' layouts.
 * Screen-to-screen navigation is checked by which Screen the client holds afterwards, and Escape
 * must return the exact parent instance. The text lists are compared in draw order, so a screen
 * that draws its strings in another order fails the subList assertions.
 */
package com.cysanix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysanix.GameTest;
import com.cysanix.client.gui.JobDetailScreen;
import com.cysanix.client.gui.JobsScreen;
import com.cysanix.client.gui.LeaderboardScreen;
import com.cysanix.client.gui.PlayerDetailsScreen;
import com.cysanix.client.gui.PlayerStatsScreen;
import com.cysanix.config.JobsCommonConfig;
import com.cysanix.job.JobType;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreensTest extends GameTest {

    @BeforeEach
    void joinSteve() {
        join("Steve");
    }

    /**
     * Ticks the current screen before rendering so that data fetched or filtered since the last
     * frame is drawn. It returns only the drawn strings, in draw order, which is why assertions
     * can slice it with indexOf and subList.
     */
    private List<String> shown() {
        mc.screen.tick();
        return mc.render(() -> 1f).drawn.stream().map(GuiGraphics.Text::text).toList();
    }

    /**
     * Returns the screen the client holds after setScreen. Tests click on it and later compare it
     * with assertSame, so it must be the very instance Escape goes back to.
     */
    private Screen openJobsScreen() {
        mc.setScreen(new JobsScreen());
        return mc.screen;
    }

    @Test
    void keyPOpensTheJobsScreenWhichFetchesStaleData() {
        // With the client cache emptied first, hasData can only turn true through the fetch the
        // screen starts when the key opens it.
        ClientJobData.clear();

        KeyMapping.click(GLFW.GLFW_KEY_P);
        // The key click is only acted on during a client tick, so the screen is not open until
        // this call.
        mc.tick();

        assertInstanceOf(JobsScreen.class, mc.screen);
        assertTrue(ClientJobData.hasData());
    }

    @Test
    void jobsScreenListsTheJobsScrollsWithinItsBoundsAndOpensTheOtherScreens() {
        runAsConsole("/jobs setlevel Steve miner 3");
        // The cost from level 3 to 4 is 100 x 1.1^4 = 146.41, so adding half of it, 73.205 XP,
        // puts Miner at the 50% shown below.
        runAsConsole("/jobs addxp Steve miner " + 100 * Math.pow(1.1, 4) / 2);
        Screen jobs = openJobsScreen();

        List<String> top = shown();
        assertTrue(top.containsAll(List.of("Jobs 3", "4%", "[1/12]")), top::toString);
        // The Miner row draws three strings one after another: the name, the level and the
        // progress percentage.
        assertEquals(List.of("Miner", "Lv.3", "50%"), top.subList(top.indexOf("Miner"), top.indexOf("Miner") + 3));
        assertFalse(top.contains("Trader"));

        // Ten notches of downward wheel is more than the list needs, so the bottom view also shows
        // that scrolling stops at the last rows instead of running past them.
        for (int notch = 0; notch < 10; notch++) {
            jobs.mouseScrolled(300, 200, 0, -1);
        }
        List<String> bottom = shown();
        assertTrue(bottom.containsAll(List.of("Trader", "[5/12]")), bottom::toString);
        assertFalse(bottom.contains("Miner"));

        // Scrolled to the bottom, the row under y 130 is Enchanter's.
        jobs.mouseClicked(200, 130, 0);
        // The Enchanter heading on the detail screen shows that the click picked the row under the
        // scrolled position, not the row that was there at the top.
        assertInstanceOf(JobDetailScreen.class, mc.screen);
        assertTrue(shown().contains("Sources XP (Enchantement):"));
        // A fresh jobs screen is needed for each header button, because the previous click
        // replaced the current screen.
        openJobsScreen().mouseClicked(195, 73, 0);
        assertInstanceOf(LeaderboardScreen.class, mc.screen);
        openJobsScreen().mouseClicked(217, 73, 0);
        assertInstanceOf(PlayerStatsScreen.class, mc.screen);
    }

    @Test
    void jobDetailShowsLevelSourcesAndBonusesAndEscapeGoesBack() {
        // An interval of 5 puts the next tier after level 12 at 15; the expected "XP: 0 / 345" is
        // the cost of level 13, 100 x 1.1^13 = 345.2, shown as a whole number.
        config(JobsCommonConfig.TIER_INTERVAL, 5);
        runAsConsole("/jobs setlevel Steve miner 12");
        Screen jobs = openJobsScreen();
        // At the top of the list the row under y 120 belongs to Miner.
        jobs.mouseClicked(200, 120, 0);

        List<String> detail = shown();
        assertTrue(detail.containsAll(List.of("Miner", "Niveau 12", "XP: 0 / 345", "Sources XP (Minage):", "Active bonuses",
                "+10% vitesse de minage", "Prochain palier: Lv.15")), detail::toString);
        // Sources are sorted by id: the scanned tin ore, then the configured ores.
        assertEquals(List.of("Tin Ore", "50 XP", "Ancient Debris", "150 XP"), detail.subList(detail.indexOf("Tin Ore"), detail.indexOf("Tin Ore") + 4));
        // Wheeled to the end over the list, the last source shows above the bonus block.
        for (int notch = 0; notch < 30; notch++) {
            // Thirty notches with the cursor over the list are enough to reach its end.
            mc.screen.mouseScrolled(300, 200, 0, -1);
        }
        List<String> end = shown();
        assertEquals(List.of("Redstone Ore", "12 XP"), end.subList(end.indexOf("Active bonuses") - 2, end.indexOf("Active bonuses")));

        // Escape must hand back the same JobsScreen instance that opened the detail, not a new
        // one.
        mc.screen.keyPressed(InputConstants.KEY_ESCAPE, 0, 0);
        assertSame(jobs, mc.screen);
    }

    @Test
    void breederDetailListsAnimalsFoundByTheClassTheirTypeCreatesOrByTheirId() {
        // The detail screen is opened with no parent.
        mc.setScreen(new JobDetailScreen(null, JobType.BREEDER));

        // Outside the creature category, the crab is found by the Animal class its type creates and
        // the hoglin, whose type creates nothing here, by the known breedable ids.
        List<String> detail = shown();
        // The slice runs from the heading to the bonus block, so any extra, missing or reordered
        // source fails the check.
        assertEquals(List.of("Crab", "3 XP", "Cow", "2 XP", "Hoglin", "10 XP", "Villager", "50 XP"),
                detail.subList(detail.indexOf("Sources XP (Elevage):") + 1, detail.indexOf("Active bonuses")));
    }

    @Test
    void leaderboardRanksFiltersAndOpensPlayerDetails() {
        joinRemote("Alex");
        joinRemote("Sally");
        join("Steve");
        runAsConsole("/jobs setlevel Alex miner 9");
        runAsConsole("/jobs setlevel Sally miner 4");
        runAsConsole("/jobs setlevel Steve miner 5");
        Screen jobs = openJobsScreen();
        jobs.mouseClicked(195, 73, 0);
        Screen leaderboard = mc.screen;

        List<String> ranks = shown();
        // Players are ranked by level, highest first, and the caller's own rank is drawn under the
        // list before the search box placeholder.
        assertEquals(List.of("#1", "Alex", "Lv.9", "#2", "Steve", "Lv.5", "#3", "Sally", "Lv.4", "Your rank: #2", "Search a player..."),
                ranks.subList(ranks.indexOf("#1"), ranks.size()));

        // The click at y 80 gives the search box focus, so the typed characters go into it.
        leaderboard.mouseClicked(200, 80, 0);
        leaderboard.charTyped('A', 0);
        leaderboard.charTyped('L', 0);
        List<String> filtered = shown();
        // Filtering on "AL" keeps Alex and Sally but keeps their rank numbers from the full list
        // (#1 and #3), and the caller's rank line does not change.
        assertEquals(List.of("#1", "Alex", "Lv.9", "#3", "Sally", "Lv.4", "Your rank: #2", "AL"),
                filtered.subList(filtered.indexOf("#1"), filtered.size()));

        // After the filter the row under y 130 is Sally's.
        leaderboard.mouseClicked(200, 130, 0);
        assertInstanceOf(PlayerDetailsScreen.class, mc.screen);
        // This render happens before any tick, so the details screen still shows its loading text.
        assertTrue(mc.render(() -> 1f).drawn.stream().anyMatch(text -> text.text().equals("Loading...")));
        List<String> details = shown();
        // "0/161" is the cost of level 5 at level 4, 100 x 1.1^5 = 161.05, with no XP earned yet.
        assertTrue(details.containsAll(List.of("Sally", "Lv.4", "#3", "Miner", "0/161")), details::toString);
        assertFalse(details.contains("Loading..."));

        // Each Escape goes back exactly one screen: details to leaderboard, then leaderboard to
        // jobs.
        mc.screen.keyPressed(InputConstants.KEY_ESCAPE, 0, 0);
        assertSame(leaderboard, mc.screen);
        mc.screen.keyPressed(InputConstants.KEY_ESCAPE, 0, 0);
        assertSame(jobs, mc.screen);
    }

    @Test
    void statsShowOneLinePerActiveBonusOrTheNoBonusText() {
        // A player with every job at level 0 gets the no-bonus text on the stats screen.
        openJobsScreen().mouseClicked(217, 73, 0);
        assertTrue(shown().contains("Aucun bonus actif"));

        // Hunter at level 20 reaches the second tier, twice the tier-one +3% damage and +2% attack
        // speed; Builder at 10 reaches the first tier.
        runAsConsole("/jobs setlevel Steve hunter 20");
        runAsConsole("/jobs setlevel Steve builder 10");
        openJobsScreen().mouseClicked(217, 73, 0);

        List<String> stats = shown();
        // Each bonus is three strings: the stat name, its value, and an indented line naming the
        // job and level it comes from.
        assertEquals(List.of("Degats d'attaque", "+6%", "  Chasseur Nv.20", "Vitesse d'attaque", "+4%", "  Chasseur Nv.20",
                "Hauteur de saut", "+0.1 blocs", "  Constructeur Nv.10"), stats.subList(stats.indexOf("Degats d'attaque"), stats.size()));
    }
}
