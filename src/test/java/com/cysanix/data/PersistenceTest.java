/*
 * Checks where and when player job data is written to disk and how it is read back. Each player
 * has a gzip-compressed NBT file under jobs/players named by UUID, holding the username and a
 * "jobs" compound keyed by job id. Files are written at first join, at logout, when the server
 * stops and by the timed auto-save; a restart reads them back, drops unknown job ids and moves an
 * unreadable file aside.
 */
package com.cysanix.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysanix.GameTest;
import com.cysanix.config.JobsCommonConfig;
import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

import org.junit.jupiter.api.Test;

class PersistenceTest extends GameTest {

    private Path file(UUID uuid) {
        return world.resolve("jobs/players/" + uuid + ".dat");
    }

    /**
     * Reads one job's compound straight from a player's file, bypassing the server's own cache.
     */
    private CompoundTag jobInFile(UUID uuid, JobType job) throws IOException {
        return NbtIo.readCompressed(file(uuid), NbtAccounter.unlimitedHeap()).getCompound("jobs").getCompound(job.getId());
    }

    @Test
    void aNewPlayersFileIsWrittenAtOnce() throws IOException {
        ServerPlayer steve = join("Steve");

        // The file exists right after join, before any XP is earned, with one entry per job.
        CompoundTag saved = NbtIo.readCompressed(file(steve.getUUID()), NbtAccounter.unlimitedHeap());
        assertEquals("Steve", saved.getString("username"));
        assertEquals(JobType.count(), saved.getCompound("jobs").getAllKeys().size());
    }

    @Test
    void earnedXpReachesTheFileOnLogoutAndWhenTheServerStops() throws IOException {
        ServerPlayer steve = join("Steve");
        ServerPlayer alex = joinRemote("Alex");
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        breakBlock(alex, Vanilla.STONE.defaultBlockState());

        // Removing Steve writes his 50 XP, while Alex, still online, keeps 0 in his file.
        server.getPlayerList().remove(steve);
        assertEquals(50.0, jobInFile(steve.getUUID(), JobType.MINER).getDouble("totalXP"));
        assertEquals(0.0, jobInFile(alex.getUUID(), JobType.EXCAVATOR).getDouble("totalXP"));

        // Stopping the server writes the remaining player, Alex, with the 1 XP from the stone.
        server.stop();
        server = null;
        assertEquals(1.0, jobInFile(alex.getUUID(), JobType.EXCAVATOR).getDouble("totalXP"));
    }

    @Test
    void theAutoSaveWritesChangedData() throws Exception {
        // The server is restarted so that it starts with a one-second save interval.
        config(JobsCommonConfig.SAVE_INTERVAL_SECONDS, 1);
        restartServer();
        ServerPlayer steve = join("Steve");

        // Two emeralds at 3.0 XP each give the 6 Trader XP expected in the file.
        post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Items.EMERALD, 2), ItemStack.EMPTY)));

        // Polls for up to 50 x 100 ms, five seconds in all, and stops as soon as the auto-save has
        // written a non-zero total.
        for (int wait = 0; wait < 50 && jobInFile(steve.getUUID(), JobType.TRADER).getDouble("totalXP") == 0; wait++) {
            Thread.sleep(100);
        }
        assertEquals(6.0, jobInFile(steve.getUUID(), JobType.TRADER).getDouble("totalXP"));
    }

    @Test
    void aRestartedServerLoadsTheSameLevelsAndXpWithTheCurrentLevelCost() {
        join("Steve");
        runAsConsole("/jobs setlevel Steve miner 12");
        runAsConsole("/jobs addxp Steve miner 30");
        // The base cost changes while Steve's data sits on disk, so after the restart the level
        // and current XP are kept and only the cost is recomputed.
        config(JobsCommonConfig.BASE_XP, 50.0);

        restartServer();
        ServerPlayer steve = join("Steve");

        JobProgress miner = progress(steve, JobType.MINER);
        assertEquals(12, miner.getLevel());
        assertEquals(30, miner.getCurrentXP(), 1e-9);
        // At level 12 the next cost is 50 x 1.1^13 with the new base of 50.
        assertEquals(50 * Math.pow(1.1, 13), miner.getXPForNextLevel(), 1e-9);
    }

    @Test
    void unknownJobIdsAreDroppedAndACorruptFileIsKeptAsideForAFreshStart() throws IOException {
        // The UUIDs must match the ones join gives, so the prepared files are found when the
        // players join.
        UUID steve = new Player("Steve").getUUID();
        UUID alex = new Player("Alex").getUUID();
        Files.createDirectories(file(steve).getParent());
        CompoundTag jobs = new CompoundTag();
        jobs.put("miner", level(3));
        // "digger" is not a job id, so its level 9 has to be dropped on load.
        jobs.put("digger", level(9));
        CompoundTag saved = new CompoundTag();
        saved.putString("username", "Steve");
        saved.put("jobs", jobs);
        NbtIo.writeCompressed(saved, file(steve));
        // Not gzip data, so reading Alex's file fails.
        Files.writeString(file(alex), "not a gzip file");

        ServerPlayer steveOnline = join("Steve");
        ServerPlayer alexOnline = joinRemote("Alex");

        assertEquals(3, progress(steveOnline, JobType.MINER).getLevel());
        // A total of 3 shows the unknown job's 9 was not counted.
        assertEquals(3, database().getPlayerData(steve).getTotalLevel());
        assertEquals(0, database().getPlayerData(alex).getTotalLevel());
        assertEquals("Alex", NbtIo.readCompressed(file(alexOnline.getUUID()), NbtAccounter.unlimitedHeap()).getString("username"));
        // The unreadable file is kept byte for byte beside a fresh file, and Alex starts at level
        // 0.
        assertEquals("not a gzip file", Files.readString(file(alex).resolveSibling(alex + ".dat.corrupt")));
    }

    private static JobsDatabase database() {
        return com.cysanix.Jobs.getInstance().getDatabase();
    }

    private static CompoundTag level(int level) {
        CompoundTag job = new CompoundTag();
        job.putInt("level", level);
        return job;
    }
}
