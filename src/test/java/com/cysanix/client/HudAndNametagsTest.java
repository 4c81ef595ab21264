/*
 * Tests what the client draws from XP gains and what nametags show. Steve joins on this client,
 * and a 1000-tick frame is rendered before each test. Each hud call renders one more frame that
 * many ticks later and keeps only the coloured lines, so the time in one test adds up from call to
 * call. The tests cover merged and capped XP lines, a level-up line that fades in and out over
 * time, the notification switch, and nametags that show a player's total level.
 */
package com.cysanix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysanix.GameTest;
import com.cysanix.config.JobsClientConfig;
import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudAndNametagsTest extends GameTest {
    private ServerPlayer steve;

    @BeforeEach
    void joinSteveWithAnEmptyHud() {
        steve = join("Steve");
        // 1000 ticks, 50 seconds at 20 ticks a second, so notifications from before the test have
        // run out.
        mc.render(() -> 1000f);
    }

    /**
     * The HUD lines of one frame of the given game ticks, without their shadows.
     */
    private List<GuiGraphics.Text> hud(float ticks) {
        // Each call moves the HUD clock on by the given ticks, so the calls within one test add
        // up.
        return mc.render(() -> ticks).drawn.stream().filter(text -> (text.color() & 0xFFFFFF) != 0).toList();
    }

    private static List<String> lineTexts(List<GuiGraphics.Text> lines) {
        return lines.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void xpGainsShowInTheJobsColourMergeAndKeepAtMostFiveLines() {
        // Two Miner gains in a row are merged into one +100 line, drawn in the Miner's colour.
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        GuiGraphics.Text line = hud(1).get(0);
        assertEquals("+100 XP", line.text());
        assertEquals(JobType.MINER.getColor(), line.color() & 0xFFFFFF);

        breakBlock(steve, Vanilla.OAK_LOG.defaultBlockState());
        breakBlock(steve, Vanilla.STONE.defaultBlockState());
        post(new BlockEvent.EntityPlaceEvent(POS, Vanilla.STONE.defaultBlockState(), steve));
        post(new PlayerEvent.ItemCraftedEvent(steve, new ItemStack(Vanilla.STICK)));
        post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Items.EMERALD), ItemStack.EMPTY)));

        // Six jobs gained XP; the oldest line (Miner) made room. Lines are drawn oldest first.
        assertEquals(List.of("+5 XP", "+1 XP", "+1 XP", "+2 XP", "+3 XP"), lineTexts(hud(1)));
    }

    @Test
    void levelUpShowsTheJobNameAndLinesFadeAndExpireWithFrameTime() {
        // 50 emeralds pay enough Trader XP for a level up. The HUD then shows "Level Up! " and a
        // second line with the job's name, Marchand.
        post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Items.EMERALD, 50), ItemStack.EMPTY)));

        List<GuiGraphics.Text> fadingIn = hud(1);
        assertEquals(List.of("Level Up! ", "Marchand"), lineTexts(fadingIn));
        // Alphas follow the total time: 1 tick fading in, 21 ticks (1.05 s) fully opaque, 67 ticks
        // (3.35 s) fading out, and at 71 ticks (3.55 s) the line is gone.
        assertEquals(84, fadingIn.get(0).color() >>> 24);
        assertEquals(255, hud(20).get(0).color() >>> 24);
        // At 3.35 of 3.5 seconds the line is fading out.
        assertEquals(95, hud(46).get(0).color() >>> 24);
        assertEquals(List.of(), hud(4));
    }

    @Test
    void nothingShowsWhenNotificationsAreOff() {
        // GameTest puts the switch back after the test.
        config(JobsClientConfig.SHOW_XP_NOTIFICATIONS, false);

        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());

        assertEquals(List.of(), hud(1));
    }

    @Test
    void nametagsCarryTheBroadcastTotalLevel() {
        // Alex joins from another client, so this client knows his level only from what the server
        // sends it.
        ServerPlayer alex = joinRemote("Alex");
        runAsConsole("/jobs setlevel Alex miner 6");

        RenderNameTagEvent known = post(new RenderNameTagEvent(new Player("Alex"), alex.getName()));
        // Zed never joined, so no level is known for him and his tag shows 0.
        RenderNameTagEvent unknown = post(new RenderNameTagEvent(new Player("Zed"), Component.literal("Zed")));

        assertEquals("[Lv. 6] Alex", known.getContent().getString());
        assertEquals("[Lv. 0] Zed", unknown.getContent().getString());
    }
}
