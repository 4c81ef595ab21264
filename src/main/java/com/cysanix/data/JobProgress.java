package com.cysanix.data;

import com.cysanix.config.JobsCommonConfig;
import com.cysanix.job.JobType;
import com.cysanix.util.XPCalculator;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Represents a player's progress in a specific job.
 * Contains level and XP information for a single job type.
 */
public class JobProgress {
    
    /**
     * Level 0 is the floor; level is capped at JobsCommonConfig.MAX_LEVEL only by addXP and
     * setLevel, never by the value constructor or fromBytes.
     */
    private final JobType jobType;
    private int level;
    private double currentXP;
    private double totalXPEarned;
    private double xpForNextLevel;
    
    /**
     * Creates new job progress starting at level 0.
     */
    public JobProgress(JobType jobType) {
        this.jobType = jobType;
        this.level = 0;
        this.currentXP = 0;
        this.totalXPEarned = 0;
        // Level 0 needs the XP of level 1 to advance, so the cost is always looked up for level +
        // 1.
        this.xpForNextLevel = XPCalculator.getXPForLevel(1);
    }
    
    /**
     * Creates job progress with specific values.
     */
    public JobProgress(JobType jobType, int level, double currentXP, double totalXPEarned, double xpForNextLevel) {
        // Values are stored as given with no clamping, so network and NBT readers must supply
        // consistent numbers.
        this.jobType = jobType;
        this.level = level;
        this.currentXP = currentXP;
        this.totalXPEarned = totalXPEarned;
        this.xpForNextLevel = xpForNextLevel;
    }
    
    public JobType getJobType() {
        return jobType;
    }
    
    public int getLevel() {
        return level;
    }
    
    public double getCurrentXP() {
        return currentXP;
    }
    
    public double getTotalXPEarned() {
        return totalXPEarned;
    }
    
    public double getXPForNextLevel() {
        return xpForNextLevel;
    }
    
    /**
     * Updates the XP required for next level based on current level.
     */
    public void updateXPForNextLevel() {
        // Must be called after any direct level change, or addXP and getProgress use the cost of
        // the old level.
        this.xpForNextLevel = XPCalculator.getXPForLevel(level + 1);
    }
    
    /**
     * Gets the progress percentage towards the next level.
     * 
     * @return Progress as a float between 0.0 and 1.0
     */
    public float getProgress() {
        double required = getXPForNextLevel();
        // A zero or negative cost reads as full progress rather than dividing by zero.
        if (required <= 0) return 1.0f;
        return (float) Math.min(1.0, currentXP / required);
    }
    
    /**
     * Adds XP to this job and processes any level ups.
     * 
     * @param amount The amount of XP to add
     * @return true if the player leveled up
     */
    public boolean addXP(double amount) {
        // Zero and negative amounts are ignored, so XP can never be removed through this method.
        if (amount <= 0) return false;
        
        totalXPEarned += amount;
        currentXP += amount;
        
        boolean leveledUp = false;
        
        // Process level ups
        while (currentXP >= xpForNextLevel && level < JobsCommonConfig.MAX_LEVEL.get()) {
            currentXP -= xpForNextLevel;
            level++;
            leveledUp = true;
            xpForNextLevel = XPCalculator.getXPForLevel(level + 1);
        }
        
        // Cap at max level
        if (level >= JobsCommonConfig.MAX_LEVEL.get()) {
            currentXP = 0;
        }
        
        return leveledUp;
    }
    
    /**
     * Sets the level directly.
     */
    public void setLevel(int level) {
        // Out-of-range levels are clamped into 0..MAX_LEVEL, and total XP is rebuilt as if the
        // level had been earned from zero.
        this.level = Math.max(0, Math.min(level, JobsCommonConfig.MAX_LEVEL.get()));
        this.currentXP = 0;
        this.totalXPEarned = XPCalculator.getTotalXPForLevel(this.level);
        this.xpForNextLevel = XPCalculator.getXPForLevel(this.level + 1);
    }
    
    /**
     * Resets the job progress to level 0.
     */
    public void reset() {
        this.level = 0;
        this.currentXP = 0;
        this.totalXPEarned = 0;
        this.xpForNextLevel = XPCalculator.getXPForLevel(1);
    }
    
    /**
     * Writes this progress to a network buffer.
     */
    public void toBytes(FriendlyByteBuf buf) {
        // Field order here must match fromBytes exactly.
        buf.writeUtf(jobType.getId());
        buf.writeInt(level);
        buf.writeDouble(currentXP);
        buf.writeDouble(totalXPEarned);
        buf.writeDouble(xpForNextLevel);
    }
    
    /**
     * Reads progress from a network buffer.
     */
    public static JobProgress fromBytes(FriendlyByteBuf buf) {
        String jobId = buf.readUtf();
        JobType type = JobType.fromId(jobId);
        // An unknown job id returns null before the numeric fields are read, so those bytes stay
        // unread in the buffer.
        if (type == null) {
            return null;
        }
        
        int level = buf.readInt();
        double currentXP = buf.readDouble();
        double totalXPEarned = buf.readDouble();
        double xpForNextLevel = buf.readDouble();
        
        return new JobProgress(type, level, currentXP, totalXPEarned, xpForNextLevel);
    }
    
    @Override
    public String toString() {
        return String.format("JobProgress{job=%s, level=%d, xp=%.1f/%.1f, total=%.1f}", 
                jobType.getId(), level, currentXP, getXPForNextLevel(), totalXPEarned);
    }
}
