package com.cysanix.data;

import com.cysanix.job.JobType;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Stores all job data for a single player.
 * Each player has progress in every job.
 */
public class PlayerJobData {

    private final UUID playerUUID;
    private String username;
    private final Map<JobType, JobProgress> jobProgress;
    private boolean dirty;

    /**
     * Creates new player job data with all jobs initialized to level 0.
     */
    public PlayerJobData(UUID playerUUID, String username) {
        this.playerUUID = playerUUID;
        this.username = username;
        // EnumMap iterates in declaration order, which fixes the order of saves and network
        // writes.
        this.jobProgress = new EnumMap<>(JobType.class);
        this.dirty = false;

        // Initialize all jobs at level 0
        for (JobType type : JobType.values()) {
            jobProgress.put(type, new JobProgress(type));
        }
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Gets the progress for a specific job.
     */
    public JobProgress getProgress(JobType type) {
        return jobProgress.get(type);
    }

    /**
     * Gets all job progressions.
     */
    public Map<JobType, JobProgress> getAllProgress() {
        // The live map is returned; changes made through it do not mark the data dirty.
        return jobProgress;
    }

    /**
     * Gets the total level across all jobs.
     */
    public int getTotalLevel() {
        int total = 0;
        for (JobProgress progress : jobProgress.values()) {
            total += progress.getLevel();
        }
        return total;
    }

    /**
     * Gets the total XP earned across all jobs.
     */
    public double getTotalXPEarned() {
        double total = 0;
        for (JobProgress progress : jobProgress.values()) {
            total += progress.getTotalXPEarned();
        }
        return total;
    }

    /**
     * Adds XP to a specific job.
     *
     * @return true if the player leveled up
     */
    public boolean addXP(JobType type, double amount) {
        JobProgress progress = jobProgress.get(type);
        // Progress is null only for a null type, given the constructor fills every job.
        if (progress == null) return false;

        boolean leveledUp = progress.addXP(amount);
        // Marked dirty even when the amount was ignored, which at worst causes an extra save.
        markDirty();
        return leveledUp;
    }

    /**
     * Sets a job level directly.
     */
    public void setJobLevel(JobType type, int level) {
        JobProgress progress = jobProgress.get(type);
        if (progress != null) {
            progress.setLevel(level);
            markDirty();
        }
    }

    /**
     * Resets a specific job to level 0.
     */
    public void resetJob(JobType type) {
        JobProgress progress = jobProgress.get(type);
        if (progress != null) {
            progress.reset();
            markDirty();
        }
    }

    /**
     * Resets all jobs to level 0.
     */
    public void resetAll() {
        for (JobProgress progress : jobProgress.values()) {
            progress.reset();
        }
        markDirty();
    }

    /**
     * Sets the progress for a job directly.
     */
    public void setProgress(JobType type, JobProgress progress) {
        // Progress for a different job than the key is ignored, keeping each entry's job type
        // equal to its key.
        if (progress != null && progress.getJobType() == type) {
            // This does not mark the data dirty; loaders use it to fill data that already matches
            // disk.
            jobProgress.put(type, progress);
        }
    }

    /**
     * Checks if data needs saving.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Marks data as needing save.
     */
    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Clears the dirty flag after saving.
     */
    public void clearDirty() {
        this.dirty = false;
    }

    /**
     * Writes this data to a network buffer.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeUUID(playerUUID);
        buf.writeUtf(username);
        // The count is written first so fromBytes knows how many entries follow.
        buf.writeInt(jobProgress.size());

        for (JobProgress progress : jobProgress.values()) {
            progress.toBytes(buf);
        }
    }

    /**
     * Reads data from a network buffer.
     */
    public static PlayerJobData fromBytes(FriendlyByteBuf buf) {
        UUID uuid = buf.readUUID();
        String username = buf.readUtf();

        // Starts from a default-filled object, so jobs missing from the buffer stay at level 0.
        PlayerJobData data = new PlayerJobData(uuid, username);

        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            JobProgress progress = JobProgress.fromBytes(buf);
            // An unknown job id stops the read partway through its entry, leaving its numeric
            // fields unread for the next iteration.
            if (progress != null) {
                data.setProgress(progress.getJobType(), progress);
            }
        }

        return data;
    }

    @Override
    public String toString() {
        return String.format("PlayerJobData{uuid=%s, username=%s, totalLevel=%d}",
                playerUUID, username, getTotalLevel());
    }
}
