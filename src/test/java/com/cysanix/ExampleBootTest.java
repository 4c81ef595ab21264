/*
 * Checks that breaking one diamond ore stores 50 Miner XP and sends the client exactly one
 * matching packet with no level up.
 */
package com.cysanix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;
import com.cysanix.network.packet.XPGainPacket;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ExampleBootTest extends GameTest {

    @Test
    void brokenOrePaysMinerXpToTheDataAndTheClient() {
        ServerPlayer steve = join("Steve");
        // Counted before the break, so only the packets it caused are compared.
        int payloads = mc.payloadsReceived.size();

        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());

        assertEquals(50, xp(steve, JobType.MINER));
        assertEquals(List.of(new XPGainPacket(JobType.MINER, 50, false)), xpPacketsSince(payloads));
    }
}
