/*
 * Runs the /jobs subcommands as the console or as a player with a chosen permission level, and
 * checks replies, return codes, stored progress, client caches and player attributes. Alex joins
 * as a remote player and Steve as the local one, so changes to Steve's progress can also be read
 * back from the client-side caches. Changing subcommands need permission level 2, /jobs info on
 * another player needs level 2 too, and argument bounds are checked by the command parser before
 * any job code runs.
 */
package com.cysanix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysanix.GameTest;
import com.cysanix.client.ClientJobData;
import com.cysanix.client.ClientPlayerLevels;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.JobProgress;
import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JobsCommandTest extends GameTest {
    private ServerPlayer steve;
    private ServerPlayer alex;

    @BeforeEach
    void joinPlayers() {
        alex = joinRemote("Alex");
        steve = join("Steve");
    }

    /**
     * Records the message count before running, so only the replies this command produced are
     * returned as plain text.
     */
    private List<String> repliesTo(ServerPlayer player, int permissionLevel, String command) {
        int before = player.messages.size();
        run(player, permissionLevel, command);
        return texts(player.messages.subList(before, player.messages.size()));
    }

    @Test
    void infoShowsTheCallersJobsAndFailsFromTheConsole() {
        // Breaking one diamond ore earns 50 Miner XP before the info report is asked for.
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());

        List<String> replies = repliesTo(steve, 0, "/jobs info");

        // Level 1 costs 110, so 50 XP shows as 50/110 = 45.45%, printed as 45.5%.
        assertEquals(List.of("=== Jobs Info: Steve ===", "Total Level: 0", "", "  Miner: Lv.0 (50/110 XP, 45.5%)"), replies.subList(0, 4));
        // The report is a title, the total level and a blank line, followed by one line per job.
        assertEquals(3 + JobType.count(), replies.size());
        // Run from the console, info returns 0 and writes the player-required message to the
        // console.
        assertEquals(0, runAsConsole("/jobs info"));
        assertEquals("A player is required to run this command here", server.consoleMessages.get(server.consoleMessages.size() - 1).getString());
    }

    @Test
    void infoOnAnotherPlayerNeedsLevelTwoAndAnOnlinePlayer() {
        runAsConsole("/jobs setlevel Alex trader 4");

        List<String> replies = repliesTo(steve, 2, "/jobs info Alex");

        assertEquals(List.of("=== Jobs Info: Alex ===", "Total Level: 4"), replies.subList(0, 2));
        assertEquals(List.of("No player was found"), repliesTo(steve, 2, "/jobs info Nobody"));
        // At permission level 0 the player argument is not accepted at all, so the reply is a
        // parse error naming it.
        assertEquals(List.of("Incorrect argument for command: Alex"), repliesTo(steve, 0, "/jobs info Alex"));
    }

    @Test
    void setLevelClampsRebuildsTotalXpAndUpdatesClientBonusAndBroadcast() {
        // The parser accepts up to 1000, but the stored level is clamped to 100.
        assertEquals(1, runAsConsole("/jobs setlevel Steve miner 1000"));

        JobProgress miner = progress(steve, JobType.MINER);
        assertEquals(100, miner.getLevel());
        // The expected total is the sum of every level's cost, 100 x 1.1^n for n from 1 to 100,
        // rebuilt from the clamped level.
        double total = 0;
        for (int level = 1; level <= 100; level++) {
            total += 100 * Math.pow(1.1, level);
        }
        assertEquals(total, miner.getTotalXPEarned(), 1e-6);
        assertEquals(100, ClientJobData.getLevel(JobType.MINER));
        assertEquals(100, ClientPlayerLevels.getPlayerLevel(steve.getUUID()));
        // Level 100 gives ten tiers of +5% mining speed on the base 1.0, so 1.5.
        assertEquals(1.5, steve.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue(), 1e-9);
        // The console feedback echoes the requested level, 1000, not the clamped one.
        assertEquals("Set Steve's Miner level to 1000", server.consoleMessages.get(server.consoleMessages.size() - 1).getString());

        assertEquals(List.of("Unknown job: digger"), repliesTo(steve, 2, "/jobs setlevel Steve digger 5"));
        // 1001 is refused by the integer argument's bound before the command runs.
        assertEquals(List.of("Integer must not be more than 1000, found 1001"), repliesTo(steve, 2, "/jobs setlevel Steve miner 1001"));
    }

    @Test
    void addXpLevelsUpWithTheNewTiersBonusAndRefusesANegativeAmount() {
        // 120.5 XP pays 110 for level 1 and leaves 10.5 towards level 2, which the client cache
        // also shows.
        assertEquals(1, runAsConsole("/jobs addxp Steve farmer 120.5"));

        JobProgress farmer = progress(steve, JobType.FARMER);
        assertEquals(1, farmer.getLevel());
        assertEquals(10.5, farmer.getCurrentXP(), 1e-9);
        assertEquals(10.5, ClientJobData.getCurrentXP(JobType.FARMER), 1e-9);

        // Level 9 to 10 costs 100 x 1.1^10 = 259.4 and reaches the first tier of mining speed.
        runAsConsole("/jobs setlevel Steve miner 9");
        runAsConsole("/jobs addxp Steve miner 260");
        assertEquals(1.05, steve.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue(), 1e-9);
        // A negative amount is refused by the double argument's lower bound of 0.
        assertEquals(List.of("Double must not be less than 0.0, found -5.0"), repliesTo(steve, 2, "/jobs addxp Steve farmer -5"));
    }

    @Test
    void resetPutsOneJobOrAllBackToLevelZeroWithoutBonuses() {
        runAsConsole("/jobs setlevel Steve miner 20");
        runAsConsole("/jobs setlevel Steve hunter 20");
        runAsConsole("/jobs setlevel Steve blacksmith 20");

        // Resetting one job takes only its bonus away: attack damage falls back to 1.0 while the
        // Blacksmith armor of 2.0 stays.
        runAsConsole("/jobs reset Steve hunter");

        assertEquals(List.of(20, 0, 20), levels(JobType.MINER, JobType.HUNTER, JobType.BLACKSMITH));
        assertEquals(1.0, steve.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
        assertEquals(2.0, steve.getAttribute(Attributes.ARMOR).getValue(), 1e-9);

        // Resetting with no job sets all three jobs back to 0 and removes the mining speed and
        // armor bonuses too.
        runAsConsole("/jobs reset Steve");

        assertEquals(List.of(0, 0, 0), levels(JobType.MINER, JobType.HUNTER, JobType.BLACKSMITH));
        assertEquals(1.0, steve.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue(), 1e-9);
        assertEquals(0.0, steve.getAttribute(Attributes.ARMOR).getValue(), 1e-9);
        assertEquals(0, ClientPlayerLevels.getPlayerLevel(steve.getUUID()));
    }

    /**
     * Reads Steve's stored level for each job given, in argument order.
     */
    private List<Integer> levels(JobType... jobs) {
        return Arrays.stream(jobs).map(job -> progress(steve, job).getLevel()).toList();
    }

    @Test
    void playersWithoutLevelTwoCannotChangeJobs() {
        // Each changing subcommand, reload included, returns 0 at permission level 0.
        for (String command : List.of("/jobs setlevel Steve miner 5", "/jobs addxp Steve miner 500", "/jobs reset Steve", "/jobs reload")) {
            assertEquals(0, run(steve, 0, command), command);
        }

        // Neither the level nor the total XP moved, so none of the refused commands changed
        // progress.
        assertEquals(0, progress(steve, JobType.MINER).getLevel());
        assertEquals(0, progress(steve, JobType.MINER).getTotalXPEarned());
    }

    @Test
    void jobArgumentsSuggestTheTwelveJobIds() throws Exception {
        // A permission-level-2 source, needed to reach the job argument of setlevel and reset.
        CommandSourceStack op = new CommandSourceStack(server, steve, 2);
        List<String> ids = new ArrayList<>();
        for (JobType job : JobType.values()) {
            ids.add(job.getId());
        }

        // Suggestions come in JobType.values() order, and a typed prefix narrows them, here to the
        // two ids starting with "f".
        assertEquals(ids, server.getCommands().getDispatcher().getCompletionSuggestions("jobs setlevel Steve ", op));
        assertEquals(List.of("farmer", "fisherman"), server.getCommands().getDispatcher().getCompletionSuggestions("jobs reset Steve f", op));
    }

    @Test
    void reloadBringsAChangedServerConfigToTheXpLookups() {
        // The config value changes at once, but the first break still pays the old 50 until reload
        // rebuilds the lookups.
        config(JobsServerConfig.MINER_BLOCKS, List.of("minecraft:diamond_ore=77"));
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        assertEquals(50, xp(steve, JobType.MINER));

        assertEquals(1, runAsConsole("/jobs reload"));
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());

        assertEquals(50 + 77, xp(steve, JobType.MINER));
    }
}
