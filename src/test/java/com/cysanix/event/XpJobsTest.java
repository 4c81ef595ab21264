/*
 * Checks how much XP each job pays for its game event and which job gets it. Every test posts
 * events for Steve and compares the amounts in the XP packets sent since join, per job, so each
 * award is seen as one whole number. The amounts come from listed entries in the server config,
 * overrides, tags, scans and fixed defaults; a block break pays only one job, and when nothing
 * more specific applies it falls to Excavator.
 */
package com.cysanix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysanix.GameTest;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;

import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XpJobsTest extends GameTest {
    private ServerPlayer steve;
    private int payloads;

    @BeforeEach
    void joinSteve() {
        steve = join("Steve");
        // Payload count right after join, so only packets from the test's own events are counted.
        payloads = mc.payloadsReceived.size();
    }

    @Test
    void minerPaysListedOresTheConfigAndOthersTheScanOrTheirTag() {
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        breakBlock(steve, TIN_ORE.defaultBlockState());
        breakBlock(steve, RICH_IRON_ORE.defaultBlockState());

        // Diamond is listed at 50 (its scan gives 60); tin is scanned at 50; the iron ore tag gives 10.
        assertEquals(List.of(50, 50, 10), amountsPaidSince(payloads, JobType.MINER));
        // Excavator gets nothing from the ores, because a block Miner pays for is not paid again.
        assertEquals(0, xp(steve, JobType.EXCAVATOR));
    }

    @Test
    void woodcutterPaysListedLogsTheirXpAndTaggedLogsTheDefault() {
        // The default applies only to logs found by tag, not to logs listed with their own XP.
        config(JobsServerConfig.WOODCUTTER_DEFAULT_XP, 9);

        breakBlock(steve, Vanilla.OAK_LOG.defaultBlockState());
        breakBlock(steve, FIR_LOG.defaultBlockState());

        // Oak is listed at 5; the fir log is only tagged and gets the configured 9.
        assertEquals(List.of(5, 9), amountsPaidSince(payloads, JobType.WOODCUTTER));
    }

    @Test
    void farmerPaysMatureCropsAndYoungOnesFallToExcavator() {
        breakBlock(steve, Vanilla.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        breakBlock(steve, Vanilla.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 6));
        // A sweet berry bush counts as mature from age 2 of 3.
        breakBlock(steve, SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 2));
        breakBlock(steve, SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 1));
        // Sugar cane is listed at 2 and has no crop age: any stalk is ripe.
        breakBlock(steve, SUGAR_CANE.defaultBlockState());

        // Mature wheat and the age-2 bush pay 3 each, and the cane 2.
        assertEquals(List.of(3, 3, 2), amountsPaidSince(payloads, JobType.FARMER));
        // The young wheat and the age-1 bush pay Excavator its 1 XP each instead of Farmer.
        assertEquals(List.of(1, 1), amountsPaidSince(payloads, JobType.EXCAVATOR));
    }

    @Test
    void excavatorPaysTheFixedXpForAnyOtherBlock() {
        config(JobsServerConfig.EXCAVATOR_XP_PER_BLOCK, 4);

        breakBlock(steve, Vanilla.STONE.defaultBlockState());

        assertEquals(List.of(4), amountsPaidSince(payloads, JobType.EXCAVATOR));
    }

    @Test
    void hunterPaysMaxHealthOverTheDivisorOrTheOverrideOnlyForPlayerKills() {
        post(new LivingDeathEvent(new Mob(Vanilla.ZOMBIE), new DamageSource(steve)));
        post(new LivingDeathEvent(new Mob(ELDER_GUARDIAN), new DamageSource(steve)));
        // Kills with no source entity or with a mob as killer pay nothing.
        post(new LivingDeathEvent(new Mob(Vanilla.ZOMBIE), new DamageSource(null)));
        post(new LivingDeathEvent(new Mob(Vanilla.ZOMBIE), new DamageSource(new Mob(Vanilla.ZOMBIE))));
        // The new divisor takes effect on the very next kill, with no reload.
        config(JobsServerConfig.HUNTER_HP_DIVISOR, 100.0);
        post(new LivingDeathEvent(new Mob(Vanilla.ZOMBIE), new DamageSource(steve)));

        // 20 / 4 = 5; the elder guardian's override of 200 beats 80 / 4; 20 / 100 is raised to 1.
        assertEquals(List.of(5, 200, 1), amountsPaidSince(payloads, JobType.HUNTER));
    }

    @Test
    void breederPaysForParentAsTypeWhenAPlayerBred() {
        post(new BabyEntitySpawnEvent(new Animal(Vanilla.COW), new Animal(Vanilla.COW), steve));
        post(new BabyEntitySpawnEvent(new Villager(VILLAGER), new Villager(VILLAGER), steve));
        // A birth with no breeding player pays nothing.
        post(new BabyEntitySpawnEvent(new Animal(Vanilla.COW), new Animal(Vanilla.COW), null));

        // A cow's 10 max health / 4 gives 2; villagers are listed with an override of 50.
        assertEquals(List.of(2, 50), amountsPaidSince(payloads, JobType.BREEDER));
    }

    @Test
    void fishermanSumsEveryStackOfACatchInOneAward() {
        // The configured 7 is the XP for a fish found only by tag.
        config(JobsServerConfig.FISHERMAN_FISH_XP, 7);
        ItemStack enchantedStick = new ItemStack(Vanilla.STICK);
        enchantedStick.enchant(ResourceLocation.withDefaultNamespace("luck_of_the_sea"), 1);

        // The empty stack adds nothing, and all the stacks together give one award.
        post(new ItemFishedEvent(steve, List.of(new ItemStack(Vanilla.COD, 3), new ItemStack(Items.FISHING_ROD),
                new ItemStack(Vanilla.STICK, 2), enchantedStick, new ItemStack(BASS), ItemStack.EMPTY)));

        // Cod override 3 x 10, listed treasure 50, junk 2 x 2, enchanted junk is treasure 50, tagged fish 7.
        assertEquals(List.of(30 + 50 + 4 + 50 + 7), amountsPaidSince(payloads, JobType.FISHERMAN));
    }

    @Test
    void builderPaysForBlocksAPlayerPlaced() {
        post(new BlockEvent.EntityPlaceEvent(POS, Vanilla.STONE.defaultBlockState(), steve));
        // A block placed by a mob pays nothing.
        post(new BlockEvent.EntityPlaceEvent(POS, Vanilla.STONE.defaultBlockState(), new Mob(Vanilla.ZOMBIE)));

        assertEquals(List.of(1), amountsPaidSince(payloads, JobType.BUILDER));
    }

    @Test
    void crafterPaysPerItemOfTheCraftedStack() {
        // Four sticks at 2 XP each give 8; the empty crafted stack pays nothing.
        post(new PlayerEvent.ItemCraftedEvent(steve, new ItemStack(Vanilla.STICK, 4)));
        post(new PlayerEvent.ItemCraftedEvent(steve, ItemStack.EMPTY));

        assertEquals(List.of(8), amountsPaidSince(payloads, JobType.CRAFTER));
    }

    @Test
    void traderWeighsEmeraldsAndOtherItemsApartWithAtLeastOne() {
        post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Items.EMERALD, 5), new ItemStack(Vanilla.STICK, 4))));
        post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Vanilla.STICK), ItemStack.EMPTY)));

        // 5 x 3.0 + 4 x 0.5 = 17; a single other item gives 0.5, raised to 1.
        assertEquals(List.of(17, 1), amountsPaidSince(payloads, JobType.TRADER));
    }

    @Test
    void switchedOffJobsPayNothing() {
        // Switches off every job that pays from an event, one config flag per job.
        for (var enabled : List.of(JobsServerConfig.MINER_ENABLED, JobsServerConfig.WOODCUTTER_ENABLED,
                JobsServerConfig.FARMER_ENABLED, JobsServerConfig.EXCAVATOR_ENABLED, JobsServerConfig.HUNTER_ENABLED,
                JobsServerConfig.BREEDER_ENABLED, JobsServerConfig.FISHERMAN_ENABLED, JobsServerConfig.BUILDER_ENABLED,
                JobsServerConfig.CRAFTER_ENABLED, JobsServerConfig.TRADER_ENABLED)) {
            config(enabled, false);
        }

        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        breakBlock(steve, Vanilla.OAK_LOG.defaultBlockState());
        breakBlock(steve, Vanilla.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        post(new LivingDeathEvent(new Mob(Vanilla.ZOMBIE), new DamageSource(steve)));
        post(new BabyEntitySpawnEvent(new Animal(Vanilla.COW), new Animal(Vanilla.COW), steve));
        post(new ItemFishedEvent(steve, List.of(new ItemStack(Vanilla.COD))));
        post(new BlockEvent.EntityPlaceEvent(POS, Vanilla.STONE.defaultBlockState(), steve));
        post(new PlayerEvent.ItemCraftedEvent(steve, new ItemStack(Vanilla.STICK, 4)));
        post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Items.EMERALD, 5), ItemStack.EMPTY)));

        // No job earns XP and no XP packet is sent for any of the events.
        assertEquals(Collections.nCopies(JobType.count(), 0.0), allXp(steve));
        assertEquals(List.of(), xpPacketsSince(payloads));
    }
}
