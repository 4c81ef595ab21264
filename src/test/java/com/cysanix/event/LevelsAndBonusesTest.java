/*
 * Checks what follows an XP award: levelling up with carry-over, the maximum level, tier bonuses
 * on player attributes and the double-drop roll for Farmer and Fisherman. XP comes from trades,
 * ore breaks and kills posted as game events, while the resulting level shows up in the stored
 * progress, the client caches, the XP packets and the tab-list name. Levels are set with console
 * commands to put a player just on or just under a tier.
 */
package com.cysanix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysanix.GameTest;
import com.cysanix.client.ClientJobData;
import com.cysanix.client.ClientPlayerLevels;
import com.cysanix.config.JobsCommonConfig;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.JobProgress;
import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;
import com.cysanix.network.packet.XPGainPacket;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.CropBlock;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

import org.junit.jupiter.api.Test;

class LevelsAndBonusesTest extends GameTest {

    /**
     * Posts a trade whose only cost is the given number of emeralds, each worth 3 Trader XP.
     */
    private static void trade(ServerPlayer player, int emeralds) {
        post(new TradeWithVillagerEvent(player, new MerchantOffer(new ItemStack(Items.EMERALD, emeralds), ItemStack.EMPTY)));
    }

    @Test
    void levelUpCarriesTheRestOverSyncsTheClientAndBroadcastsTheTotal() {
        ServerPlayer steve = join("Steve");
        // Payload count before the trade, so only this trade's XP packets are compared.
        int payloads = mc.payloadsReceived.size();

        trade(steve, 50);

        // 150 XP: level 1 costs 110, so 40 carry over towards the 121 of level 2.
        JobProgress trader = progress(steve, JobType.TRADER);
        assertEquals(1, trader.getLevel());
        assertEquals(40, trader.getCurrentXP(), 1e-9);
        assertEquals(121, trader.getXPForNextLevel(), 1e-9);
        // A single packet carries the whole 150 for the award, not one per level crossed.
        assertEquals(List.of(new XPGainPacket(JobType.TRADER, 150, true)), xpPacketsSince(payloads));
        assertEquals(1, ClientJobData.getLevel(JobType.TRADER));
        assertEquals(1, ClientPlayerLevels.getPlayerLevel(steve.getUUID()));
        assertEquals("[Lv. 1] Steve", steve.getTabListDisplayName().getString());
    }

    @Test
    void levelsStopAtTheMaxLevel() {
        // With a maximum level of 2, two trades of 64 emeralds give 384 XP, more than the 110 +
        // 121 = 231 that levels 1 and 2 cost.
        config(JobsCommonConfig.MAX_LEVEL, 2);
        ServerPlayer steve = join("Steve");

        trade(steve, 64);
        trade(steve, 64);

        JobProgress trader = progress(steve, JobType.TRADER);
        // At the maximum the current XP stays 0, but the total still records all 384 earned.
        assertEquals(List.of(2, 0.0, 384.0), List.of(trader.getLevel(), trader.getCurrentXP(), trader.getTotalXPEarned()));
    }

    @Test
    void tierBonusesAreSetFromTheFirstTierAndRemovedBelowIt() {
        // An interval of 1 makes level 1 the first tier, so 150 XP from three diamonds and 200
        // from the elder guardian each reach it.
        config(JobsCommonConfig.TIER_INTERVAL, 1);
        ServerPlayer steve = join("Steve");

        for (int i = 0; i < 3; i++) {
            breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        }
        post(new LivingDeathEvent(new Mob(ELDER_GUARDIAN), new DamageSource(steve)));

        // Tier 1: +5% block break speed for Miner, +3% damage and +2% attack speed for Hunter.
        assertEquals(1.05, steve.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue(), 1e-9);
        assertEquals(1.03, steve.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
        // Attack speed is 4.0 x 1.02, so the tier bonus multiplies the base value.
        assertEquals(4.08, steve.getAttribute(Attributes.ATTACK_SPEED).getValue(), 1e-9);

        // Putting Hunter back to level 0 takes away only Hunter's two bonuses, and Miner's mining
        // speed stays.
        runAsConsole("/jobs setlevel Steve hunter 0");

        assertEquals(1.0, steve.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), 1e-9);
        assertEquals(4.0, steve.getAttribute(Attributes.ATTACK_SPEED).getValue(), 1e-9);
        assertEquals(1.05, steve.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue(), 1e-9);
    }

    @Test
    void aWonDoubleDropRollGivesFarmerAndFishermanTheirDropsOnceMore() {
        // A 100% chance per tier makes the roll always win once a job has reached its first tier.
        config(JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER, 100.0);
        ServerPlayer steve = join("Steve");
        runAsConsole("/jobs setlevel Steve farmer 10");
        runAsConsole("/jobs setlevel Steve fisherman 10");

        breakBlock(steve, Vanilla.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        post(new ItemFishedEvent(steve, List.of(new ItemStack(Vanilla.COD, 2), new ItemStack(Vanilla.STICK))));

        // The inventory holds one extra copy of each drop: the mature wheat and each fished stack
        // at its own count.
        assertEquals("[1 minecraft:wheat, 2 minecraft:cod, 1 minecraft:stick]", steve.getInventory().items.toString());
    }

    @Test
    void belowTheFirstTierNothingIsDoubled() {
        config(JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER, 100.0);
        ServerPlayer steve = join("Steve");
        // Level 9 is below the first tier, so even at 100% nothing is added.
        runAsConsole("/jobs setlevel Steve farmer 9");
        runAsConsole("/jobs setlevel Steve fisherman 9");

        breakBlock(steve, Vanilla.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        post(new ItemFishedEvent(steve, List.of(new ItemStack(Vanilla.COD, 2))));

        assertEquals(List.of(), steve.getInventory().items);
    }
}
