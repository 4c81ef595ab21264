/*
 * Client-side cache of the leaderboard entries and the local player's rank, plus the details of
 * one selected player. detailsReady is raised when details arrive and stays raised until a reader
 * calls clearDetailsReady.
 */
package com.cysanix.client;

import com.cysanix.data.LeaderboardEntry;
import com.cysanix.data.PlayerJobData;

import java.util.ArrayList;
import java.util.List;

public class ClientLeaderboardData {
    private static List<LeaderboardEntry> leaderboard = new ArrayList<>();
    /**
     * -1 means no rank is known.
     */
    private static int playerRank = -1;
    private static long lastUpdate = 0;
    private static PlayerJobData selectedPlayerDetails = null;
    private static boolean detailsReady = false;

    public static void setLeaderboard(List<LeaderboardEntry> entries, int rank) {
        // Copies the list, so later changes to the caller's list do not reach the cache.
        leaderboard = new ArrayList<>(entries);
        playerRank = rank;
        lastUpdate = System.currentTimeMillis();
    }

    public static List<LeaderboardEntry> getLeaderboard() {
        return leaderboard;
    }

    public static int getPlayerRank() {
        return playerRank;
    }

    /**
     * A received but empty leaderboard also counts as no data.
     */
    public static boolean hasData() {
        return !leaderboard.isEmpty();
    }

    public static boolean isDataStale(long maxAgeMs) {
        return System.currentTimeMillis() - lastUpdate > maxAgeMs;
    }

    public static void setSelectedPlayerDetails(PlayerJobData data) {
        selectedPlayerDetails = data;
        // Raised even when data is null, so a reader must null-check the details.
        detailsReady = true;
    }

    public static PlayerJobData getSelectedPlayerDetails() {
        return selectedPlayerDetails;
    }

    public static boolean isDetailsReady() {
        return detailsReady;
    }

    public static void clearDetailsReady() {
        detailsReady = false;
    }

    public static void clear() {
        // Empties the current list in place, so a list previously returned by getLeaderboard
        // becomes empty too.
        leaderboard.clear();
        playerRank = -1;
        lastUpdate = 0;
        selectedPlayerDetails = null;
        detailsReady = false;
    }
}
