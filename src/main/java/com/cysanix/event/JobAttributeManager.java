/*
 * Turns each job's level into stat bonuses on a server player, and computes drop-chance
 * percentages for jobs that have no attribute. Levels are split into tiers by the common tier
 * interval. updateJobAttribute picks, per job, which private apply method runs; each one scales a
 * server-config amount by the tier and hands it to applyModifier. Every job keys its modifiers by
 * one id from getModifierId, so applying replaces the job's previous bonus, and
 * removeJobAttribute, which mirrors the apply switch attribute for attribute, can strip it.
 */
package com.cysanix.event;

import com.cysanix.config.JobsCommonConfig;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.JobProgress;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Manages job-related attribute modifiers.
 * Each job grants attribute bonuses per tier of its level.
 */
public class JobAttributeManager {

    // Registry of UUIDs for job modifiers to ensure they are consistent
    private static final Map<JobType, UUID> JOB_MODIFIER_UUIDS = new HashMap<>();

    static {
        for (JobType job : JobType.values()) {
            // Name-based UUIDs built from "jobs_" plus the job id come out the same on every run,
            // so each job maps to a stable UUID; the map is filled once, when the class loads.
            JOB_MODIFIER_UUIDS.put(job, UUID.nameUUIDFromBytes(("jobs_" + job.getId()).getBytes()));
        }
    }

    /**
     * Updates all attributes for a player based on their current levels.
     */
    public static void updateAllAttributes(ServerPlayer player, PlayerJobData data) {
        // Re-derives every job's bonus from its stored level, so one call both sets bonuses for
        // levelled jobs and clears them for jobs below the first tier.
        for (JobType job : JobType.values()) {
            JobProgress progress = data.getProgress(job);
            updateJobAttribute(player, job, progress.getLevel());
        }
    }

    /**
     * Updates attributes for a specific job.
     */
    public static void updateJobAttribute(ServerPlayer player, JobType job, int level) {
        // Integer division floors the level to whole tiers: with an interval of 10, level 25 gives
        // tier 2 and level 9 gives tier 0. An interval of zero makes this throw
        // ArithmeticException.
        int tier = level / JobsCommonConfig.TIER_INTERVAL.get();
        // Below the first tier the modifier is removed rather than set to zero, so a lowered level
        // leaves no stale bonus.
        if (tier <= 0) {
            removeJobAttribute(player, job);
            return;
        }

        // Breeder and trader both feed movement speed but under their own job ids, so their
        // bonuses stack. Hunter writes two attributes under one id, which works because each
        // attribute instance keeps its own modifiers. Job types not listed get no attribute here.
        switch (job) {
            case MINER -> applyBlockBreakSpeed(player, job, tier);
            case WOODCUTTER -> applyBlockBreakSpeed(player, job, tier);
            case EXCAVATOR -> applyBlockBreakSpeed(player, job, tier);
            case HUNTER -> applyHunterBonuses(player, tier);
            case ENCHANTER -> applySweepingDamage(player, tier);
            case BREEDER -> applyMovementSpeed(player, job, tier);
            case BUILDER -> applyStepHeight(player, tier);
            case CRAFTER -> applyBlockInteractionRange(player, tier);
            case BLACKSMITH -> applyArmor(player, tier);
            case TRADER -> applyMovementSpeed(player, job, tier);
            default -> {}
        }
    }

    /**
     * Removes all job-related attributes from a player.
     */
    public static void removeAllAttributes(ServerPlayer player) {
        for (JobType job : JobType.values()) {
            removeJobAttribute(player, job);
        }
    }

    /**
     * Removes attributes for a specific job.
     */
    public static void removeJobAttribute(ServerPlayer player, JobType job) {
        // Each job's attribute here must match the one its apply method writes, or removal would
        // miss the modifier.
        ResourceLocation modifierId = getModifierId(job);
        switch (job) {
            case MINER, WOODCUTTER, EXCAVATOR -> removeModifier(player, Attributes.BLOCK_BREAK_SPEED, modifierId);
            case HUNTER -> {
                removeModifier(player, Attributes.ATTACK_DAMAGE, modifierId);
                removeModifier(player, Attributes.ATTACK_SPEED, modifierId);
            }
            case ENCHANTER -> removeModifier(player, Attributes.SWEEPING_DAMAGE_RATIO, modifierId);
            case BREEDER, TRADER -> removeModifier(player, Attributes.MOVEMENT_SPEED, modifierId);
            case BUILDER -> removeModifier(player, Attributes.STEP_HEIGHT, modifierId);
            case CRAFTER -> removeModifier(player, Attributes.BLOCK_INTERACTION_RANGE, modifierId);
            case BLACKSMITH -> removeModifier(player, Attributes.ARMOR, modifierId);
            default -> {}
        }
    }

    // =========================================================================
    // Individual Attribute Application Methods
    // =========================================================================

    private static void applyBlockBreakSpeed(ServerPlayer player, JobType job, int tier) {
        // Calculate bonus: percent per tier * tier
        // Result is a fraction (e.g. 2% = 0.02)
        double bonusPercent = JobsServerConfig.BONUS_BLOCK_BREAK_SPEED_PER_TIER.get();
        // The config value is a percent, so 2 per tier at tier 3 gives 0.06, and
        // ADD_MULTIPLIED_TOTAL then multiplies the final break speed by 1.06.
        double bonus = tier * (bonusPercent / 100.0);

        applyModifier(player, Attributes.BLOCK_BREAK_SPEED, job, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Both hunter bonuses multiply the total. For example, 5% damage per tier at tier 2 gives
     * 0.10, so attack damage ends up 1.1 times its computed value.
     */
    private static void applyHunterBonuses(ServerPlayer player, int tier) {
        // Damage
        double damagePercent = JobsServerConfig.BONUS_HUNTER_DAMAGE_PER_TIER.get();
        double damageBonus = tier * (damagePercent / 100.0);

        applyModifier(player, Attributes.ATTACK_DAMAGE, JobType.HUNTER, damageBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Attack Speed
        double speedPercent = JobsServerConfig.BONUS_HUNTER_ATTACK_SPEED_PER_TIER.get();
        double speedBonus = tier * (speedPercent / 100.0);

        applyModifier(player, Attributes.ATTACK_SPEED, JobType.HUNTER, speedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void applySweepingDamage(ServerPlayer player, int tier) {
        double bonusPercent = JobsServerConfig.BONUS_SWEEPING_DAMAGE_PER_TIER.get();
        double bonus = tier * (bonusPercent / 100.0);

        // ADD_VALUE turns the percent into a flat addition to the ratio: 10 per tier at tier 2
        // adds 0.2.
        applyModifier(player, Attributes.SWEEPING_DAMAGE_RATIO, JobType.ENCHANTER, bonus, AttributeModifier.Operation.ADD_VALUE);
    }

    private static void applyMovementSpeed(ServerPlayer player, JobType job, int tier) {
        double bonusPercent = JobsServerConfig.BONUS_MOVEMENT_SPEED_PER_TIER.get();
        double bonus = tier * (bonusPercent / 100.0);

        applyModifier(player, Attributes.MOVEMENT_SPEED, job, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void applyStepHeight(ServerPlayer player, int tier) {
        double bonusPerTier = JobsServerConfig.BONUS_STEP_HEIGHT_PER_TIER.get();
        // Step height, reach and armor take the config value as a raw amount per tier rather than
        // a percent: 0.5 per tier at tier 2 adds 1.0 to step height.
        double bonus = tier * bonusPerTier;

        applyModifier(player, Attributes.STEP_HEIGHT, JobType.BUILDER, bonus, AttributeModifier.Operation.ADD_VALUE);
    }

    private static void applyBlockInteractionRange(ServerPlayer player, int tier) {
        double bonusPerTier = JobsServerConfig.BONUS_BLOCK_INTERACTION_RANGE_PER_TIER.get();
        double bonus = tier * bonusPerTier;

        applyModifier(player, Attributes.BLOCK_INTERACTION_RANGE, JobType.CRAFTER, bonus, AttributeModifier.Operation.ADD_VALUE);
    }

    private static void applyArmor(ServerPlayer player, int tier) {
        double bonusPerTier = JobsServerConfig.BONUS_ARMOR_PER_TIER.get();
        double bonus = tier * bonusPerTier;

        applyModifier(player, Attributes.ARMOR, JobType.BLACKSMITH, bonus, AttributeModifier.Operation.ADD_VALUE);
    }

    // =========================================================================
    // Helper Methods
    // =========================================================================

    /**
     * Applies an attribute modifier to the player.
     */
    private static void applyModifier(ServerPlayer player, Holder<Attribute> attribute, JobType job, double amount, AttributeModifier.Operation operation) {
        // A player without this attribute is skipped silently.
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;

        ResourceLocation modifierId = getModifierId(job);

        // Remove existing modifier before adding new one
        instance.removeModifier(modifierId);

        // Create and add new permanent modifier
        AttributeModifier modifier = new AttributeModifier(modifierId, amount, operation);
        // Because the old modifier was dropped first, a tier change replaces the amount instead of
        // adding a second modifier under the same id.
        instance.addPermanentModifier(modifier);
    }

    /**
     * Removes a specific modifier from a player.
     */
    private static void removeModifier(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation modifierId) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(modifierId);
        }
    }

    /**
     * Gets the stable modifier id for a job.
     */
    private static ResourceLocation getModifierId(JobType job) {
        // The id is the same on every call for a job, which lets applyModifier and
        // removeJobAttribute find a modifier placed earlier.
        return ResourceLocation.fromNamespaceAndPath("jobs", "job_bonus_" + job.getId());
    }

    // =========================================================================
    // Other Job Effects (without attributes)
    // =========================================================================

    /**
     * Get the percentage chance for double drops for FARMER job.
     * Returns the chance as a percentage based on current level.
     */
    public static double getFarmerDropBonus(int level) {
        // Returns a percentage, not a fraction: interval 10, level 35 and 5 per tier give tier 3
        // and 15.0. RewardHandler compares this against a roll from 0 to 100.
        int tier = level / JobsCommonConfig.TIER_INTERVAL.get();
        double bonusPerTier = JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER.get();
        return tier * bonusPerTier;
    }

    /**
     * Get the percentage chance for double drops for FISHERMAN job.
     * Returns the chance as a percentage based on current level.
     */
    public static double getFishermanDropBonus(int level) {
        // Uses the same formula and config value as the farmer, so both jobs share one drop-chance
        // curve.
        int tier = level / JobsCommonConfig.TIER_INTERVAL.get();
        double bonusPerTier = JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER.get();
        return tier * bonusPerTier;
    }
}
