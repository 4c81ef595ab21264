/*
 * Client-side static cache of the local player's job data, replaced as a whole by setPlayerData
 * and emptied by clear. Every getter falls back when no data is held: level 0, progress 0, current
 * XP 0, a null JobProgress, and 100.0 for next-level XP. lastUpdateTime records when data was last
 * set, which feeds the staleness check.
 */
package com.cysanix.client;

import com.cysanix.data.JobProgress;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;

/**
 * Stores the local player's job data on the client side.
 */
public class ClientJobData {

    private static PlayerJobData localPlayerData = null;
    /**
     * Zero means no data was ever set, so isDataStale reports stale for any ordinary maxAgeMs.
     */
    private static long lastUpdateTime = 0;

    public static void setPlayerData(PlayerJobData data) {
        localPlayerData = data;
        lastUpdateTime = System.currentTimeMillis();
    }

    public static PlayerJobData getPlayerData() {
        return localPlayerData;
    }

    public static boolean hasData() {
        return localPlayerData != null;
    }

    public static void clear() {
        localPlayerData = null;
        lastUpdateTime = 0;
    }

    public static int getTotalLevel() {
        return localPlayerData != null ? localPlayerData.getTotalLevel() : 0;
    }

    public static JobProgress getProgress(JobType jobType) {
        return localPlayerData != null ? localPlayerData.getProgress(jobType) : null;
    }

    public static int getLevel(JobType jobType) {
        var progress = getProgress(jobType);
        return progress != null ? progress.getLevel() : 0;
    }

    public static float getProgressPercent(JobType jobType) {
        var progress = getProgress(jobType);
        return progress != null ? progress.getProgress() : 0.0f;
    }

    public static double getCurrentXP(JobType jobType) {
        var progress = getProgress(jobType);
        return progress != null ? progress.getCurrentXP() : 0.0;
    }

    public static double getXPForNextLevel(JobType jobType) {
        var progress = getProgress(jobType);
        return progress != null ? progress.getXPForNextLevel() : 100.0;
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Example: data set at 10000 ms, now 15001 ms, maxAgeMs 5000 gives 5001 > 5000, so it is
     * stale; at exactly 15000 ms it is not.
     */
    public static boolean isDataStale(long maxAgeMs) {
        return System.currentTimeMillis() - lastUpdateTime > maxAgeMs;
    }

    /**
     * Changes only the cached copy without touching lastUpdateTime, and does nothing when no data
     * is held.
     */
    public static void addXP(JobType jobType, int amount) {
        if (localPlayerData != null) {
            localPlayerData.addXP(jobType, amount);
        }
    }
}
