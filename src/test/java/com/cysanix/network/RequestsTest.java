/*
 * Sends each request payload from the client side and checks the client-side caches afterwards.
 * Each assertion right after a send relies on the server's reply having been handled by the time
 * sendToServer returns. Player levels are set beforehand with console commands. The last test
 * round-trips one sample of each registered payload through its own codec and compares readable
 * descriptions. It also checks that the samples cover exactly the registered ids.
 */
package com.cysanix.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cysanix.GameTest;
import com.cysanix.client.ClientJobData;
import com.cysanix.client.ClientLeaderboardData;
import com.cysanix.data.LeaderboardEntry;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;
import com.cysanix.network.packet.LeaderboardDataPacket;
import com.cysanix.network.packet.LevelUpPacket;
import com.cysanix.network.packet.PlayerDetailsPacket;
import com.cysanix.network.packet.PlayerLevelPacket;
import com.cysanix.network.packet.RequestJobDataPacket;
import com.cysanix.network.packet.RequestLeaderboardPacket;
import com.cysanix.network.packet.RequestPlayerDetailsPacket;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.network.packet.XPGainPacket;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class RequestsTest extends GameTest {

    @Test
    void aDataRequestIsAnsweredWithTheCallersOwnData() {
        ServerPlayer steve = join("Steve");
        runAsConsole("/jobs setlevel Steve enchanter 6");
        // Clearing first makes sure the data asserted below came from this request's reply.
        ClientJobData.clear();

        PacketDistributor.sendToServer(new RequestJobDataPacket());

        assertEquals(steve.getUUID(), ClientJobData.getPlayerData().getPlayerUUID());
        assertEquals(6, ClientJobData.getLevel(JobType.ENCHANTER));
    }

    @Test
    void theLeaderboardRanksEveryDataFileWithTheCallersRank() {
        joinRemote("Carl");
        runAsConsole("/jobs setlevel Carl miner 7");
        // Carl leaves the player list but his stored data remains, so his rank shows the
        // leaderboard is built from stored data and not only from players online.
        server.getPlayerList().remove(server.getPlayerList().getPlayerByName("Carl"));
        ServerPlayer alex = joinRemote("Alex");
        runAsConsole("/jobs setlevel Alex miner 9");
        ServerPlayer steve = join("Steve");
        runAsConsole("/jobs setlevel Steve miner 5");

        PacketDistributor.sendToServer(new RequestLeaderboardPacket());

        // Ranks follow total level from highest down: Alex 9, Carl 7, Steve 5.
        assertEquals(List.of("1 Alex 9", "2 Carl 7", "3 Steve 5"), ClientLeaderboardData.getLeaderboard().stream()
                .map(entry -> entry.rank() + " " + entry.username() + " " + entry.totalLevel()).toList());
        assertEquals(alex.getUUID(), ClientLeaderboardData.getLeaderboard().get(0).uuid());
        // The request came from Steve's side, so the caller's rank is his, 3.
        assertEquals(3, ClientLeaderboardData.getPlayerRank());
        assertEquals(steve.getUUID(), ClientLeaderboardData.getLeaderboard().get(2).uuid());
    }

    @Test
    void detailsAnswerAKnownPlayerAndNothingForAnUnknownOne() {
        ServerPlayer alex = joinRemote("Alex");
        runAsConsole("/jobs setlevel Alex builder 8");
        join("Steve");
        // Clearing the ready flag before each request keeps an earlier reply from passing for this
        // one.
        ClientLeaderboardData.clearDetailsReady();

        PacketDistributor.sendToServer(new RequestPlayerDetailsPacket(alex.getUUID()));

        assertEquals("Alex", ClientLeaderboardData.getSelectedPlayerDetails().getUsername());
        assertEquals(8, ClientLeaderboardData.getSelectedPlayerDetails().getProgress(JobType.BUILDER).getLevel());

        ClientLeaderboardData.clearDetailsReady();
        PacketDistributor.sendToServer(new RequestPlayerDetailsPacket(UUID.randomUUID()));

        // No reply comes for a UUID no player has, so the flag stays cleared.
        assertFalse(ClientLeaderboardData.isDetailsReady());
    }

    @Test
    void everyRegisteredPayloadSurvivesItsCodecUnchanged() {
        PlayerJobData data = new PlayerJobData(UUID.randomUUID(), "Steve");
        data.setJobLevel(JobType.HUNTER, 3);
        data.addXP(JobType.HUNTER, 12.5);
        UUID uuid = UUID.randomUUID();
        List<CustomPacketPayload> samples = List.of(new SyncJobDataPacket(data), new XPGainPacket(JobType.MINER, 5, true),
                new LevelUpPacket(JobType.FISHERMAN, 12), new PlayerDetailsPacket(data), new PlayerLevelPacket(uuid, 42),
                new LeaderboardDataPacket(List.of(new LeaderboardEntry(1, uuid, "Alex", 30), new LeaderboardEntry(2, data.getPlayerUUID(), "Steve", 3)), 2),
                new RequestJobDataPacket(), new RequestLeaderboardPacket(), new RequestPlayerDetailsPacket(uuid));

        // The samples' ids must equal the registered set exactly, so registering a new payload
        // without adding a sample here fails the test.
        assertEquals(PayloadRegistrar.REGISTERED.keySet(), samples.stream().map(sample -> sample.type().id()).collect(Collectors.toSet()));
        for (CustomPacketPayload sample : samples) {
            assertEquals(describe(sample), describe(roundTrip(sample)));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec(PlayerLevelPacket.TYPE.id()).encode(buf, new PlayerLevelPacket(uuid, 42));
        // PlayerLevelPacket's codec writes the UUID first as a length-prefixed UTF string, which
        // readUtf reads back as text.
        assertEquals(uuid.toString(), buf.readUtf());
    }

    @SuppressWarnings("unchecked")
    private static StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(ResourceLocation id) {
        // The registry holds codecs of many payload types; looking one up by the payload's own id
        // is what makes this cast fit.
        return (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(id).codec();
    }

    private static CustomPacketPayload roundTrip(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec(payload.type().id()).encode(buf, payload);
        CustomPacketPayload decoded = codec(payload.type().id()).decode(buf);
        // Every byte written must be read back, so a field the decoder skips fails here even if
        // the decoded payload looks right.
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    private static String describe(CustomPacketPayload payload) {
        // Only the two payloads that carry a PlayerJobData are spelled out; the others rely on
        // their own toString.
        PlayerJobData data = payload instanceof SyncJobDataPacket sync ? sync.data()
                : payload instanceof PlayerDetailsPacket details ? details.playerData() : null;
        if (data == null) {
            return payload.toString();
        }
        Map<JobType, String> jobs = data.getAllProgress().entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().toString()));
        // Adds the UUID and each job's progress string to the data's own string, so the comparison
        // covers them whatever PlayerJobData.toString prints.
        return payload.getClass().getSimpleName() + data + data.getPlayerUUID() + jobs;
    }
}
