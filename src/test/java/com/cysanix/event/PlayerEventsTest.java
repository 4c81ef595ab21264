/*
 * Checks the player lifecycle and chat hooks: login, respawn and dimension changes send job data
 * and everyone's total levels to the client, and chat and names carry the total level. The server
 * cache and the client caches are emptied between steps, so every assertion shows data that was
 * sent again, not data left over.
 */
package com.cysanix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysanix.GameTest;
import com.cysanix.Jobs;
import com.cysanix.client.ClientJobData;
import com.cysanix.client.ClientPlayerLevels;
import com.cysanix.job.JobType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class PlayerEventsTest extends GameTest {

    @Test
    void loginLoadsTheDataSendsItAndTheOthersLevelsAndAppliesBonuses() {
        ServerPlayer alex = joinRemote("Alex");
        runAsConsole("/jobs setlevel Alex trader 12");
        ServerPlayer steve = join("Steve");
        runAsConsole("/jobs setlevel Steve miner 10");
        // Logging out drops Steve from the server cache, so the rejoin has to load his data back
        // from storage.
        server.getPlayerList().remove(steve);
        assertFalse(Jobs.getInstance().getDatabase().isPlayerCached(steve.getUUID()));
        // Both client caches are emptied, so the values read after the rejoin must have been sent
        // during login.
        ClientJobData.clear();
        ClientPlayerLevels.clear();

        ServerPlayer steveAgain = join("Steve");

        assertEquals(10, ClientJobData.getLevel(JobType.MINER));
        assertEquals(12, ClientPlayerLevels.getPlayerLevel(alex.getUUID()));
        assertEquals(10, ClientPlayerLevels.getPlayerLevel(steve.getUUID()));
        // Miner level 10 is restored with its first tier of +5% mining speed.
        assertEquals(1.05, steveAgain.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue(), 1e-9);

        ClientJobData.clear();
        // A respawn sends the player's job data again.
        post(new PlayerEvent.PlayerRespawnEvent(steveAgain));
        assertEquals(10, ClientJobData.getLevel(JobType.MINER));
        ClientPlayerLevels.clear();
        // A dimension change sends the total levels again.
        post(new PlayerEvent.PlayerChangedDimensionEvent(steveAgain));
        assertEquals(10, ClientPlayerLevels.getPlayerLevel(steve.getUUID()));
    }

    @Test
    void chatIsCancelledAndSentToEveryoneWithTheTotalLevel() {
        ServerPlayer steve = join("Steve");
        ServerPlayer alex = joinRemote("Alex");
        runAsConsole("/jobs setlevel Steve miner 3");
        runAsConsole("/jobs setlevel Steve crafter 4");

        // The total level is 3 + 4 = 7; the vanilla chat message is cancelled and the formatted
        // line goes to each online player.
        ServerChatEvent chat = post(new ServerChatEvent(steve, "hi all"));

        assertTrue(chat.isCanceled());
        for (ServerPlayer player : new ServerPlayer[] {steve, alex}) {
            assertEquals("[Lv. 7] Steve: hi all", player.messages.get(player.messages.size() - 1).getString());
        }
    }

    @Test
    void nameAndTabListNameCarryTheTotalLevel() {
        ServerPlayer steve = join("Steve");
        runAsConsole("/jobs setlevel Steve miner 3");

        // The name-format event replaces the display name with one prefixed by the total level.
        PlayerEvent.NameFormat name = post(new PlayerEvent.NameFormat(steve, Component.literal("Steve")));

        assertEquals("[Lv. 3] Steve", name.getDisplayname().getString());
        assertEquals("[Lv. 3] Steve", steve.getTabListDisplayName().getString());
    }
}
