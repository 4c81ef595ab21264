/*
 * Runs one scripted play session of the jobs mod from start to end and prints what each step
 * produced. loadMod builds the mod's buses and registrations, and main then starts a server on a
 * new temporary world and joins one player through join. main walks that player through one event
 * per job and a chat line, a command, the key that opens the jobs screen, and finally logout and
 * shutdown. After each step, show prints the XP packets, HUD lines and chat that came back. It
 * uses two static cursors into the client's payloads and the player's messages, so each print
 * covers only that step. Vanilla registers the blocks, items, mobs and diamond ore worldgen that
 * the events and the ore scan refer to.
 */
package com.cysanix.example;

import com.cysanix.Jobs;
import com.cysanix.client.KeyBindings;
import com.cysanix.client.hud.XPNotificationOverlay;
import com.cysanix.network.packet.XPGainPacket;
import com.cysanix.util.OreRarityScanner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.lwjgl.glfw.GLFW;

/**
 * One single-player session of the mod on the stand-in host in stubs/: the loader's part, the
 * game's vanilla content, a server with one player who works every XP job, the jobs screen, and
 * the data file written at the end. Each step prints what the mod's code produced.
 */
public final class JobsExample {
    /**
     * Every block break and place in the session happens at this one position.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Index into the client's received payloads up to which show has already printed. It is static
     * and never reset, so it only lines up while one client is used for the whole run, as here.
     */
    private static int payloadsSeen;
    /**
     * Index into the chat of the player passed to show. It is static and never reset, so it only
     * lines up when show is always given the same player, as main does.
     */
    private static int messagesSeen;

    public static void main(String[] args) throws Exception {
        // Loading comes first, because the configs, payloads, key mapping and GUI layers printed
        // next are all registered by the events loadMod posts.
        ModContainer container = loadMod();
        Minecraft mc = Minecraft.getInstance();
        container.getConfigs().forEach(config -> System.out.println("config: " + config.getType() + " " + config.getFileName()));
        // Prints each registered payload id with its direction and version.
        PayloadRegistrar.REGISTERED.forEach((id, payload) -> System.out.println(
                "payload: " + id + (payload.toClient() ? " to client" : " to server") + ", version " + payload.version()));
        System.out.println("key mapping: " + KeyBindings.OPEN_JOBS_HUD.getName() + " on P, in " + mc.options.keyMappings.size() + " registered");
        mc.guiLayers.forEach(layer -> System.out.println("GUI layer: " + layer.getKey()));

        // A new temporary folder on every run, so the player starts with no saved jobs data and
        // the file read at the end is the one this run wrote.
        Path world = Files.createTempDirectory("jobs-world");
        MinecraftServer server = new MinecraftServer(world, Vanilla.worldgen());
        server.start();
        // Queried once the server has started with the worldgen of Vanilla.worldgen: diamond ore
        // placed as 7 veins of 4 per chunk from the world's bottom (-64) to y 16. The line prints
        // the figures the scanner derived from that placement, and the XP it assigns from them.
        OreRarityScanner.OreRarityData ore = OreRarityScanner.getOreData("minecraft:diamond_ore");
        System.out.printf("ore scan: minecraft:diamond_ore, %.0f veins of %d over %d..%d, %d XP by rarity%n",
                ore.veinsPerChunk, ore.veinSize, ore.minHeight, ore.maxHeight, ore.calculatedXP);
        ServerPlayer steve = join(server, "Steve");
        show(steve, "Steve logs in");

        // Each step posts only the event the game would fire, then show reports what the mod's
        // handlers made of it.
        breakBlock(steve, Vanilla.DIAMOND_ORE.defaultBlockState());
        show(steve, "break diamond ore");
        breakBlock(steve, Vanilla.OAK_LOG.defaultBlockState());
        show(steve, "break oak log");
        // Age 7 is the last growth stage of a vanilla crop, so this is a ripe crop, while the
        // default state two steps below has age 0.
        breakBlock(steve, Vanilla.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        show(steve, "harvest ripe wheat");
        breakBlock(steve, Vanilla.WHEAT.defaultBlockState());
        show(steve, "break young wheat");
        breakBlock(steve, Vanilla.STONE.defaultBlockState());
        show(steve, "break stone");
        // A place event with Steve as the placing entity, so it is credited to him.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(POS, Vanilla.STONE.defaultBlockState(), steve));
        show(steve, "place stone");
        // Steve is the entity in the damage source, so he is the killer. The zombie's 20 max
        // health comes from the attributes Vanilla.entity put for its type.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(new Mob(Vanilla.ZOMBIE), new DamageSource(steve)));
        show(steve, "kill a zombie (20 max health)");
        // Two cow parents with Steve as the player who caused the birth.
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(new Animal(Vanilla.COW), new Animal(Vanilla.COW), steve));
        show(steve, "breed two cows (10 max health)");
        // The catch is a single cod, which Vanilla tags as c:fishes.
        NeoForge.EVENT_BUS.post(new ItemFishedEvent(steve, List.of(new ItemStack(Vanilla.COD))));
        show(steve, "catch a cod");
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(steve, new ItemStack(Vanilla.STICK, 4)));
        show(steve, "craft 4 sticks");
        // The offer's first cost is 5 emeralds, and nothing is given in return.
        NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(steve, new MerchantOffer(new ItemStack(Items.EMERALD, 5), ItemStack.EMPTY)));
        show(steve, "trade 5 emeralds with a villager");
        // The chat line reaches Steve only if no handler cancelled the chat event, as a server
        // would check before broadcasting it. show then prints it with the rest of the chat.
        if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(steve, "hello")).isCanceled()) {
            steve.sendSystemMessage(Component.literal("<Steve> hello"));
        }
        show(steve, "chat \"hello\"");
        // Run with permission level 0, that of an ordinary player. Its replies arrive as Steve's
        // messages and are printed by the next show.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, steve, 0), "/jobs info");
        show(steve, "/jobs info");

        // The click is only recorded here. The following client tick is where the key mapping is
        // handled and the jobs screen gets opened.
        KeyMapping.click(GLFW.GLFW_KEY_P);
        mc.tick();
        System.out.println("> press P: " + mc.screen.getClass().getSimpleName() + " opens");
        // The screen gets one tick before its first frame is drawn, and every text of that frame
        // is printed, shadows included.
        mc.screen.tick();
        for (GuiGraphics.Text text : mc.render(() -> 1f).drawn) {
            System.out.println("  screen: " + text.text());
        }
        mc.setScreen(null);

        // Steve is removed from the player list before the server stops, which is the logout. The
        // data file is then read back from jobs/players/<uuid>.dat in the world folder as
        // compressed NBT.
        server.getPlayerList().remove(steve);
        server.stop();
        Path file = world.resolve("jobs/players/" + steve.getUUID() + ".dat");
        System.out.println("> Steve logs out, the server stops; " + world.relativize(file) + ":");
        System.out.println(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
    }

    /**
     * The loader's part: the mod bus, the mod's constructor, its event bus subscribers (this is a
     * client, so the client ones too) and the setup and registration events.
     */
    public static ModContainer loadMod() {
        // A new mod bus on each call, while the game bus is the single NeoForge.EVENT_BUS.
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        new Jobs(modBus, container);
        // The subscribers are registered before any event is posted, so their handlers receive the
        // setup and registration events below. Each goes on the mod bus if its @EventBusSubscriber
        // annotation names MOD, and on the game bus for any other value.
        for (Class<?> subscriber : List.of(Jobs.ClientModEvents.class, XPNotificationOverlay.class, KeyBindings.class)) {
            boolean onModBus = subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (onModBus ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        Minecraft mc = Minecraft.getInstance();
        // Common setup comes before client setup, then the payload, key mapping and GUI layer
        // registrations. The last two write into the client's options and layer list, which main
        // prints.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new RegisterGuiLayersEvent(mc.guiLayers));
        return container;
    }

    /**
     * A player joins the server, played on this client.
     */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, name);
        // The client's own player gets the same name and is set before placeNewPlayer, so the
        // client already has a player while the join is handled.
        Minecraft.getInstance().player = new Player(name);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private static void breakBlock(ServerPlayer player, BlockState state) {
        // Only the event is posted. No block is placed in or removed from a world.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(POS, state, player));
    }

    /**
     * Prints what reached the player since the last step: XP packets, the HUD lines and chat.
     */
    private static void show(ServerPlayer player, String step) {
        System.out.println("> " + step);
        Minecraft mc = Minecraft.getInstance();
        // Payloads other than XP packets are skipped, but the cursor still moves past them, so it
        // always ends at the list's size.
        for (; payloadsSeen < mc.payloadsReceived.size(); payloadsSeen++) {
            if (mc.payloadsReceived.get(payloadsSeen) instanceof XPGainPacket xp) {
                System.out.println("  XP packet: +" + xp.amount() + " " + xp.job().getNameEn() + (xp.leveledUp() ? ", level up" : ""));
            }
        }
        // One frame one tick on. Lines whose RGB is black are the text shadows, so only the
        // coloured lines are printed.
        for (GuiGraphics.Text text : mc.render(() -> 1f).drawn) {
            if ((text.color() & 0xFFFFFF) != 0) {
                System.out.println("  HUD: " + text.text());
            }
        }
        // Five seconds of game time pass, so the notifications fade before the next step.
        mc.render(() -> 100f);
        // Prints the messages Steve received since the last step, including the chat line and the
        // command replies.
        for (; messagesSeen < player.messages.size(); messagesSeen++) {
            System.out.println("  chat: " + player.messages.get(messagesSeen).getString());
        }
    }

    /**
     * The vanilla content the game registers, under its real ids, and its diamond ore feature.
     */
    public static final class Vanilla {
        /**
         * Registered under the minecraft namespace when the class first initialises. Diamond ore
         * and oak log carry the vanilla diamond-ore and log tags, while stone carries none.
         */
        public static final Block STONE = block("stone", new Block());
        public static final Block DIAMOND_ORE = block("diamond_ore", new Block(BlockTags.DIAMOND_ORES));
        public static final Block OAK_LOG = block("oak_log", new Block(BlockTags.LOGS));
        public static final CropBlock WHEAT = block("wheat", new CropBlock());
        /**
         * Cod carries the common c:fishes item tag.
         */
        public static final Item COD = item("cod", new Item(ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "fishes"))));
        public static final Item STICK = item("stick", new Item());
        /**
         * The last argument is the max health put into the type's default attributes: 20 for the
         * zombie, 10 for the cow.
         */
        public static final EntityType<Mob> ZOMBIE = entity("zombie", new EntityType<>((type, level) -> new Mob(type), MobCategory.MONSTER), 20);
        public static final EntityType<Animal> COW = entity("cow", new EntityType<>((type, level) -> new Animal(type), MobCategory.CREATURE), 10);

        static {
            // Runs after the field initialisers above, so WHEAT already exists. It gives the crop
            // its one wheat item drop.
            WHEAT.drops.add(new ItemStack(Items.WHEAT));
        }

        /**
         * A server's world generation registries: diamond ore, 7 veins of 4 per chunk from -64 to 16.
         */
        public static RegistryAccess worldgen() {
            // Each call builds its own registry access holding only the configured and placed
            // feature registries, so registrations made on one call's result stay in that result.
            RegistryAccess registries = new RegistryAccess(Registries.CONFIGURED_FEATURE, Registries.PLACED_FEATURE);
            // The configured ore feature replaces nothing but diamond ore and uses a vein size of
            // 4. It is registered under minecraft:ore_diamond.
            ConfiguredFeature<?, ?> oreDiamond = Registry.register(registries.registryOrThrow(Registries.CONFIGURED_FEATURE),
                    ResourceLocation.withDefaultNamespace("ore_diamond"), new ConfiguredFeature<>(Feature.ORE,
                            new OreConfiguration(List.of(new OreConfiguration.TargetBlockState(DIAMOND_ORE.defaultBlockState())), 4)));
            // The placed feature holds the configured one directly and adds a count of 7 and a
            // uniform height range from the world's bottom to y 16, under the same id.
            Registry.register(registries.registryOrThrow(Registries.PLACED_FEATURE), ResourceLocation.withDefaultNamespace("ore_diamond"),
                    new PlacedFeature(Holder.direct(oreDiamond), List.of(CountPlacement.of(7), HeightRangePlacement.uniform(VerticalAnchor.aboveBottom(0), VerticalAnchor.absolute(16)))));
            return registries;
        }

        /**
         * Registers under minecraft:<path> and returns the same object with its own type, so
         * fields keep subclasses such as CropBlock.
         */
        private static <T extends Block> T block(String path, T block) {
            return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path), block);
        }

        private static Item item(String path, Item item) {
            return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), item);
        }

        /**
         * The default attributes are put before the type is registered, so every mob of the type
         * gets the given max health.
         */
        private static <T extends LivingEntity> EntityType<T> entity(String path, EntityType<T> type, double maxHealth) {
            DefaultAttributes.put(type, AttributeSupplier.builder().add(Attributes.MAX_HEALTH, maxHealth).build());
            return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(path), type);
        }
    }
}
