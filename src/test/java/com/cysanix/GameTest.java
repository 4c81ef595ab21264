/*
 * Base class of the tests. Its helpers join players, post game events, run commands as a player or
 * the console, and read back both each job's stored XP and the XP packets the client got. The
 * static part registers its extra content and a tin ore placement, then loads the mod. The
 * instance part starts a server in @BeforeEach. After each test it stops that server, puts changed
 * config values back, and clears the client's screen and player. The client is the one shared
 * Minecraft instance, so that clearing is what keeps one test's state out of the next.
 */
package com.cysanix;

import com.cysanix.data.JobProgress;
import com.cysanix.example.JobsExample;
import com.cysanix.example.JobsExample.Vanilla;
import com.cysanix.job.JobType;
import com.cysanix.network.packet.XPGainPacket;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host's part for the tests: the mod is loaded once per JVM as the example loads it, with the
 * example's vanilla content and a few more blocks, items and mobs; each test gets a server on a
 * fresh world folder. Config values a test changes are put back after it.
 */
public abstract class GameTest {
    /**
     * Extra content registered while the class initialises, before loadMod runs in the static
     * block. Tin ore has no tag, rich iron ore has the iron-ore tag and fir log has the log tag.
     */
    protected static final Block TIN_ORE = block("examplemod:tin_ore", new Block());
    protected static final Block RICH_IRON_ORE = block("examplemod:rich_iron_ore", new Block(BlockTags.IRON_ORES));
    protected static final Block FIR_LOG = block("examplemod:fir_log", new Block(BlockTags.LOGS));
    /**
     * Registered under its vanilla id as a SweetBerryBushBlock, so the block's own states are
     * available to tests.
     */
    protected static final SweetBerryBushBlock SWEET_BERRY_BUSH = block("minecraft:sweet_berry_bush", new SweetBerryBushBlock());
    /**
     * Sugar cane's age counts growth ticks and is 0 on a stalk that stopped growing.
     */
    @SuppressWarnings("unchecked")
    protected static final Block SUGAR_CANE = block("minecraft:sugar_cane", new Block(List.of(IntegerProperty.create("age", 0, 15)), new TagKey[0]) {});
    /**
     * Registered directly under examplemod:bass with the c:fishes tag, like cod in Vanilla.
     */
    protected static final Item BASS = Registry.register(BuiltInRegistries.ITEM, id("examplemod:bass"),
            new Item(ItemTags.create(id("c:fishes"))));
    /**
     * The villager is MISC and the crab WATER_CREATURE, categories the example's zombie and cow do
     * not cover. The elder guardian is a monster with 80 max health.
     */
    protected static final EntityType<Villager> VILLAGER = entity("minecraft:villager", new EntityType<>((type, level) -> new Villager(type), MobCategory.MISC), 20);
    protected static final EntityType<Mob> ELDER_GUARDIAN = entity("minecraft:elder_guardian", new EntityType<>((type, level) -> new Mob(type), MobCategory.MONSTER), 80);
    protected static final EntityType<Animal> CRAB = entity("examplemod:crab", new EntityType<>((type, level) -> new Animal(type), MobCategory.WATER_CREATURE), 12);
    /**
     * A type whose factory creates nothing here, so no class is found for it.
     */
    protected static final EntityType<Animal> HOGLIN = entity("minecraft:hoglin", new EntityType<>((type, level) -> null, MobCategory.MONSTER), 40);
    /**
     * One worldgen registry for the whole JVM, shared by every test's server, so the tin placement
     * added below is seen by all of them. Reading Vanilla.worldgen here also initialises Vanilla
     * and its registrations.
     */
    private static final RegistryAccess WORLDGEN = Vanilla.worldgen();
    protected static final BlockPos POS = new BlockPos(0, 64, 0);

    static {
        // Tin ore: 10 veins of 8 tried per chunk over 0..64, kept in one chunk of 4: a rarity score of 0.3125.
        ConfiguredFeature<?, ?> tin = new ConfiguredFeature<>(Feature.ORE,
                new OreConfiguration(List.of(new OreConfiguration.TargetBlockState(TIN_ORE.defaultBlockState())), 8));
        // Only a placed feature is registered for tin, holding its configured feature directly.
        Registry.register(WORLDGEN.registryOrThrow(Registries.PLACED_FEATURE), id("examplemod:ore_tin"),
                new PlacedFeature(Holder.direct(tin), List.of(CountPlacement.of(10), RarityFilter.onAverageOnceEvery(4), HeightRangePlacement.uniform(VerticalAnchor.absolute(0), VerticalAnchor.absolute(64)))));
        // Static initialisation runs once per JVM for this class, so the mod is loaded once, after
        // all the content above.
        JobsExample.loadMod();
    }

    @TempDir
    protected Path world;
    /**
     * Replaced by each startServer. stopServer stops it and sets it to null.
     */
    protected MinecraftServer server;
    protected final Minecraft mc = Minecraft.getInstance();
    /**
     * The value each changed config had before the test, keyed by the config. putIfAbsent keeps
     * the first one, so after config(X, a) and then config(X, b), X ends the test back at its
     * value from before a.
     */
    private final Map<ModConfigSpec.ConfigValue<Object>, Object> changedConfigs = new HashMap<>();

    @BeforeEach
    void startServer() {
        startServer(world);
    }

    @AfterEach
    void stopServer() {
        // The null check skips a server that has already been cleared.
        if (server != null) {
            server.stop();
            server = null;
        }
        // Restores every changed config to its value from before the test.
        changedConfigs.forEach(ModConfigSpec.ConfigValue::set);
        // The client is a shared singleton, so without this the next test would start with this
        // test's screen and player.
        mc.setScreen(null);
        mc.player = null;
    }

    protected void startServer(Path worldFolder) {
        server = new MinecraftServer(worldFolder, WORLDGEN);
        server.start();
    }

    /**
     * Stops and starts again on the same folder, so the new server reads whatever the stop left
     * there.
     */
    protected void restartServer() {
        server.stop();
        startServer(world);
    }

    @SuppressWarnings("unchecked")
    protected <T> void config(ModConfigSpec.ConfigValue<T> value, T newValue) {
        // Cast so configs of any value type fit in one map. Only the first change of each config
        // is recorded.
        changedConfigs.putIfAbsent((ModConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(newValue);
    }

    /**
     * A player who joins and is played on this client.
     */
    protected ServerPlayer join(String name) {
        // Also sets the client's player, unlike joinRemote.
        return JobsExample.join(server, name);
    }

    /**
     * A player who joins from another client.
     */
    protected ServerPlayer joinRemote(String name) {
        // No client player is set, so this player exists only on the server.
        ServerPlayer player = new ServerPlayer(server, name);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /**
     * Returns the posted event itself, so a test can read what the handlers changed on it, such as
     * the content of a nametag.
     */
    protected static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    protected static void breakBlock(ServerPlayer player, BlockState state) {
        post(new BlockEvent.BreakEvent(POS, state, player));
    }

    protected static JobProgress progress(ServerPlayer player, JobType job) {
        // Reads the mod's server-side database through the Jobs singleton, not anything the client
        // received.
        return Jobs.getInstance().getDatabase().getPlayerData(player.getUUID()).getProgress(job);
    }

    protected static double xp(ServerPlayer player, JobType job) {
        // The job's total from getTotalXPEarned.
        return progress(player, job).getTotalXPEarned();
    }

    /**
     * The total XP of every job, in JobType order.
     */
    protected static List<Double> allXp(ServerPlayer player) {
        return Arrays.stream(JobType.values()).map(job -> xp(player, job)).toList();
    }

    protected int run(ServerPlayer player, int permissionLevel, String command) {
        return server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player, permissionLevel), command);
    }

    protected int runAsConsole(String command) {
        // A null player with permission level 4, the highest, stands for the server console.
        return server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null, 4), command);
    }

    protected static List<String> texts(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    /**
     * The XP packets this client received since the given count of payloads.
     */
    protected List<XPGainPacket> xpPacketsSince(int payloadCount) {
        // The sublist starts at a count taken before the action, so earlier packets are left out.
        // A count above the list's size throws.
        return mc.payloadsReceived.subList(payloadCount, mc.payloadsReceived.size()).stream()
                .filter(XPGainPacket.class::isInstance).map(XPGainPacket.class::cast).toList();
    }

    /**
     * The XP amounts of one job's packets this client received since the given count of payloads.
     */
    protected List<Integer> amountsPaidSince(int payloadCount, JobType job) {
        // Keeps only the packets of the given job, in the order they arrived.
        return xpPacketsSince(payloadCount).stream().filter(packet -> packet.job() == job).map(XPGainPacket::amount).toList();
    }

    protected static ResourceLocation id(String id) {
        // Splits at each colon and uses the first two parts, so "c:fishes" gives namespace c and
        // path fishes. An id with no colon throws ArrayIndexOutOfBoundsException.
        String[] parts = id.split(":");
        return ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]);
    }

    private static <T extends Block> T block(String id, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, id(id), block);
    }

    /**
     * Limited to Mob, where the example's helper takes any LivingEntity. As there, the attributes
     * are put before the type is registered.
     */
    private static <T extends Mob> EntityType<T> entity(String id, EntityType<T> type, double maxHealth) {
        DefaultAttributes.put(type, AttributeSupplier.builder().add(Attributes.MAX_HEALTH, maxHealth).build());
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id(id), type);
    }
}
