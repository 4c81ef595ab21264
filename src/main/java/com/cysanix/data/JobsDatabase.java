package com.cysanix.data;

import com.cysanix.Jobs;
import com.cysanix.config.JobsCommonConfig;
import com.cysanix.job.JobType;
import com.cysanix.util.XPCalculator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Main database for storing job data using NBT files.
 * Each player has their own file.
 */
public class JobsDatabase {
    
    private final MinecraftServer server;
    private final Map<UUID, PlayerJobData> cache = new ConcurrentHashMap<>();
    private final ScheduledExecutorService saveScheduler;
    private volatile boolean closed = false;
    
    private File playersFolder;
    
    public JobsDatabase(MinecraftServer server) {
        this.server = server;
        // A single daemon thread keeps saves serialized with each other and never keeps the JVM
        // alive on its own.
        this.saveScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Jobs-Data-Saver");
            t.setDaemon(true);
            return t;
        });
    }
    
    /**
     * Initialize the database and create data folder.
     */
    public void initialize() {
        // Data lives under the world folder, so each world keeps separate job progress.
        File worldFolder = server.getWorldPath(LevelResource.ROOT).toFile();
        this.playersFolder = new File(worldFolder, "jobs/players");
        
        // Create folder if needed
        if (!playersFolder.exists()) {
            playersFolder.mkdirs();
        }
        
        // Start auto-save scheduler
        int saveInterval = JobsCommonConfig.SAVE_INTERVAL_SECONDS.get();
        // The first auto-save runs one full interval after start, not immediately.
        saveScheduler.scheduleAtFixedRate(
                this::saveAllDirty,
                saveInterval,
                saveInterval,
                TimeUnit.SECONDS
        );
        
        Jobs.LOGGER.info("Jobs data storage initialized at: {}", playersFolder.getAbsolutePath());
    }
    
    /**
     * Gets the data file for a player.
     */
    private File getPlayerFile(UUID uuid) {
        return new File(playersFolder, uuid.toString() + ".dat");
    }
    
    /**
     * Gets player data from cache, loads it from file or creates it.
     */
    public PlayerJobData getOrCreatePlayerData(UUID uuid, String username) {
        // On a cache hit the stored name is refreshed so a renamed player shows the current name.
        PlayerJobData cached = cache.get(uuid);
        if (cached != null) {
            cached.setUsername(username);
            return cached;
        }
        
        // Try to load from file
        PlayerJobData data = loadPlayerData(uuid);
        if (data == null) {
            // Create new player data
            data = new PlayerJobData(uuid, username);
            // New players are written to disk at once so they appear in file-based leaderboards
            // before any XP is earned.
            savePlayerData(data);
        } else {
            data.setUsername(username);
        }
        
        cache.put(uuid, data);
        return data;
    }
    
    /**
     * Gets player data without creating new data if not found.
     */
    public PlayerJobData getPlayerData(UUID uuid) {
        PlayerJobData cached = cache.get(uuid);
        if (cached != null) {
            return cached;
        }
        return loadPlayerData(uuid);
    }
    
    /**
     * Loads player data from file.
     */
    private PlayerJobData loadPlayerData(UUID uuid) {
        File playerFile = getPlayerFile(uuid);
        if (!playerFile.exists()) {
            return null;
        }
        
        try {
            // Any IOException, including a corrupt file, is logged and treated as no data; the
            // file is first moved aside, so the fresh data getOrCreatePlayerData saves does not
            // replace it.
            CompoundTag tag = NbtIo.readCompressed(playerFile.toPath(), NbtAccounter.unlimitedHeap());
            return readFromNBT(uuid, tag);
        } catch (IOException e) {
            Jobs.LOGGER.error("Failed to load player data for {}", uuid, e);
            playerFile.renameTo(new File(playersFolder, uuid + ".dat.corrupt"));
            return null;
        }
    }
    
    /**
     * Reads PlayerJobData from NBT.
     */
    private PlayerJobData readFromNBT(UUID uuid, CompoundTag tag) {
        String username = tag.getString("username");
        PlayerJobData data = new PlayerJobData(uuid, username);
        
        CompoundTag jobsTag = tag.getCompound("jobs");
        for (String jobId : jobsTag.getAllKeys()) {
            JobType type = JobType.fromId(jobId);
            // Jobs whose ids are no longer known are dropped and keep their default level 0
            // progress.
            if (type == null) continue;
            
            CompoundTag jobTag = jobsTag.getCompound(jobId);
            int level = jobTag.getInt("level");
            double currentXP = jobTag.getDouble("currentXP");
            double totalXP = jobTag.getDouble("totalXP");
            // The cost for the next level is recomputed, not read back, so formula changes apply
            // to stored players.
            double xpForNextLevel = XPCalculator.getXPForLevel(level + 1);
            
            data.setProgress(type, new JobProgress(type, level, currentXP, totalXP, xpForNextLevel));
        }
        
        return data;
    }
    
    /**
     * Saves player data to file.
     */
    public void savePlayerData(PlayerJobData data) {
        // Once closed, every save is a no-op, including unloadPlayer calls that arrive late.
        if (closed || playersFolder == null) return;
        
        try {
            // The dirty flag is cleared before the tag is built, so a change made meanwhile on a
            // game thread marks the data dirty again; a failed write marks it dirty too, so it is
            // retried on the next auto-save.
            data.clearDirty();
            CompoundTag tag = writeToNBT(data);
            File playerFile = getPlayerFile(data.getPlayerUUID());
            NbtIo.writeCompressed(tag, playerFile.toPath());
        } catch (IOException e) {
            data.markDirty();
            Jobs.LOGGER.error("Failed to save player data for {}", data.getPlayerUUID(), e);
        }
    }
    
    /**
     * Writes PlayerJobData to NBT.
     */
    private CompoundTag writeToNBT(PlayerJobData data) {
        CompoundTag tag = new CompoundTag();
        tag.putString("uuid", data.getPlayerUUID().toString());
        tag.putString("username", data.getUsername());
        // totalLevel is written for convenience but readFromNBT never reads it; it is always
        // recomputed from the jobs.
        tag.putInt("totalLevel", data.getTotalLevel());
        
        CompoundTag jobsTag = new CompoundTag();
        for (JobProgress progress : data.getAllProgress().values()) {
            CompoundTag jobTag = new CompoundTag();
            jobTag.putInt("level", progress.getLevel());
            jobTag.putDouble("currentXP", progress.getCurrentXP());
            jobTag.putDouble("totalXP", progress.getTotalXPEarned());
            
            jobsTag.put(progress.getJobType().getId(), jobTag);
        }
        tag.put("jobs", jobsTag);
        
        return tag;
    }
    
    /**
     * Saves all dirty player data to files.
     */
    public void saveAllDirty() {
        if (closed) return;
        
        // This runs on the saver thread while game threads may change the same objects;
        // ConcurrentHashMap keeps the iteration itself from throwing.
        for (PlayerJobData data : cache.values()) {
            if (data.isDirty()) {
                savePlayerData(data);
            }
        }
    }
    
    /**
     * Saves all cached player data to files.
     */
    public void saveAll() {
        for (PlayerJobData data : cache.values()) {
            savePlayerData(data);
        }
    }
    
    /**
     * Unloads a player from cache (saves first if dirty).
     */
    public void unloadPlayer(UUID uuid) {
        // The entry is removed before saving, so a later lookup reloads from the file.
        PlayerJobData data = cache.remove(uuid);
        if (data != null && data.isDirty()) {
            savePlayerData(data);
        }
    }
    
    /**
     * Closes the database and saves all data.
     */
    public void close() {
        // The scheduler is drained first so no auto-save can overlap the final saveAll.
        saveScheduler.shutdown();
        try {
            saveScheduler.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        
        // Final save, before saving is disabled
        saveAll();
        // closed is set only after the final save, because savePlayerData refuses to write once it
        // is true.
        closed = true;
        cache.clear();
    }
    
    /**
     * Gets all cached player data.
     */
    public Collection<PlayerJobData> getCachedPlayers() {
        return Collections.unmodifiableCollection(cache.values());
    }
    
    /**
     * Checks if a player is in the cache.
     */
    public boolean isPlayerCached(UUID uuid) {
        return cache.containsKey(uuid);
    }
    
    /**
     * Gets the top players by total level from all files.
     */
    public List<LeaderboardEntry> getLeaderboard(int limit) {
        List<LeaderboardEntry> entries = new ArrayList<>();
        
        if (playersFolder == null || !playersFolder.exists()) return entries;
        
        // Load all player data for leaderboard calculation
        List<PlayerJobData> allPlayers = new ArrayList<>();
        // Every call reads all player files from disk, except players already cached.
        File[] files = playersFolder.listFiles((dir, name) -> name.endsWith(".dat"));
        
        if (files != null) {
            for (File file : files) {
                try {
                    // A name that is not a UUID throws IllegalArgumentException and that file is
                    // skipped.
                    String uuidStr = file.getName().replace(".dat", "");
                    UUID uuid = UUID.fromString(uuidStr);
                    
                    PlayerJobData data = cache.get(uuid);
                    if (data == null) {
                        data = loadPlayerData(uuid);
                    }
                    
                    if (data != null) {
                        allPlayers.add(data);
                    }
                } catch (IllegalArgumentException e) {
                    // Invalid filename, skip
                }
            }
        }
        
        // Sort by total level descending
        allPlayers.sort((a, b) -> Integer.compare(b.getTotalLevel(), a.getTotalLevel()));
        
        int rank = 1;
        for (PlayerJobData data : allPlayers) {
            if (rank > limit) break;
            entries.add(new LeaderboardEntry(rank++, data.getPlayerUUID(), data.getUsername(), data.getTotalLevel()));
        }
        
        return entries;
    }
    
    /**
     * Gets the rank of a player.
     */
    public int getPlayerRank(UUID playerUUID) {
        // Builds the full ranking, so the cost grows with the number of player files.
        List<LeaderboardEntry> leaderboard = getLeaderboard(Integer.MAX_VALUE);
        for (LeaderboardEntry entry : leaderboard) {
            if (entry.uuid().equals(playerUUID)) {
                return entry.rank();
            }
        }
        // -1 means the player has no readable data file and no cached entry.
        return -1; // Not found or unranked
    }
    
    /**
     * Loads player data directly from file (public wrapper for loadPlayerData).
     */
    public PlayerJobData loadPlayerFromDatabase(UUID uuid) {
        return loadPlayerData(uuid);
    }
}
