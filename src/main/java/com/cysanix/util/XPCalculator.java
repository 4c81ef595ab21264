/*
 * Converts a job's total XP into a level and into progress toward the next level, using a
 * geometric per-level cost, and groups levels into bonus tiers. getXPForLevel is the building
 * block; the other methods sum its results over levels 1 to n.
 */
package com.cysanix.util;

import com.cysanix.config.JobsCommonConfig;

public class XPCalculator {

    public static double getXPForLevel(int level) {
        double baseXP = JobsCommonConfig.BASE_XP.get();
        double multiplier = JobsCommonConfig.XP_MULTIPLIER.get();

        // Example: base 100 and multiplier 1.1 make level 1 cost 110 and level 2 cost 121.
        return baseXP * Math.pow(multiplier, level);
    }

    public static double getTotalXPForLevel(int level) {
        double total = 0;
        for (int i = 1; i <= level; i++) {
            total += getXPForLevel(i);
        }
        return total;
    }

    /**
     * Adds level costs until the next one is unaffordable or MAX_LEVEL is reached. Example: with
     * costs 110, 121 and 133.1, a total of 250 gives level 2.
     */
    public static int getLevelFromTotalXP(double totalXP) {
        int level = 0;
        double accumulated = 0;
        int maxLevel = JobsCommonConfig.MAX_LEVEL.get();

        while (level < maxLevel) {
            double required = getXPForLevel(level + 1);
            if (accumulated + required > totalXP) {
                break;
            }
            accumulated += required;
            level++;
        }

        return level;
    }

    public static double getCurrentLevelXP(double totalXP, int currentLevel) {
        double xpForPreviousLevels = getTotalXPForLevel(currentLevel);
        return totalXP - xpForPreviousLevels;
    }

    public static float getLevelProgress(double totalXP, int currentLevel) {
        double currentXP = getCurrentLevelXP(totalXP, currentLevel);
        double requiredXP = getXPForLevel(currentLevel + 1);
        // Stays within 0 to 1 when currentLevel comes from getLevelFromTotalXP below MAX_LEVEL.
        return (float) (currentXP / requiredXP);
    }

    public static int getBonusTier(int level) {
        int tierInterval = JobsCommonConfig.TIER_INTERVAL.get();
        // Uses integer division: an interval of 10 and level 25 give tier 2. An interval of 0
        // throws ArithmeticException.
        return level / tierInterval;
    }

    public static int getNextTierLevel(int currentLevel) {
        int tierInterval = JobsCommonConfig.TIER_INTERVAL.get();
        // Example: with an interval of 10, both 25 and 29 map to 30, while 30 maps to 40.
        return ((currentLevel / tierInterval) + 1) * tierInterval;
    }
}
