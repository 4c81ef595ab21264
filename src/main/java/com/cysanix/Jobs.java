/*
 * Mod entry point that wires every other part of the mod into the NeoForge event buses. The
 * constructor registers the three config specs, the mod-bus listeners for common setup and network
 * payloads, and the game-bus listeners and handler objects. On each server start, the scanners run
 * first, then the job registry is initialised, then a fresh database is created and initialised.
 * Server stop closes that database if one was created. Other code reaches the database through the
 * static instance, and the nested client class adds the nametag renderer and key bindings only on
 * a physical client.
 */
package com.cysanix;

import com.cysanix.client.KeyBindings;
import com.cysanix.client.PlayerNameRenderer;
import com.cysanix.command.JobsCommand;
import com.cysanix.config.JobsClientConfig;
import com.cysanix.config.JobsCommonConfig;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.JobsDatabase;
import com.cysanix.event.BlockBreakHandler;
import com.cysanix.event.BlockPlaceHandler;
import com.cysanix.event.BreedingHandler;
import com.cysanix.event.ChatHandler;
import com.cysanix.event.CraftingHandler;
import com.cysanix.event.EnchantHandler;
import com.cysanix.event.EntityKillHandler;
import com.cysanix.event.FishingHandler;
import com.cysanix.event.PlayerConnectionHandler;
import com.cysanix.event.PlayerDisplayNameHandler;
import com.cysanix.event.TradeHandler;
import com.cysanix.job.JobRegistry;
import com.cysanix.network.JobsNetwork;
import com.cysanix.util.CropScanner;
import com.cysanix.util.EntityXPScanner;
import com.cysanix.util.FishScanner;
import com.cysanix.util.LogScanner;
import com.cysanix.util.OreRarityScanner;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

@Mod(Jobs.MOD_ID)
public class Jobs {
    public static final String MOD_ID = "jobs";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set once by the constructor; getInstance returns null if called before the loader constructs
     * the mod.
     */
    private static Jobs instance;
    /**
     * Stays null until the first server start and is replaced by a new object on every later
     * start.
     */
    private JobsDatabase database;

    public Jobs(IEventBus modEventBus, ModContainer modContainer) {
        // Assigned before any listener is registered, so code reached from those listeners through
        // getInstance finds this object.
        instance = this;

        // Register configs
        modContainer.registerConfig(ModConfig.Type.COMMON, JobsCommonConfig.SPEC, "jobs-common.toml");
        // The loader reads COMMON, CLIENT and SERVER configs at different times; SERVER values are
        // only loaded once a server or world is running.
        modContainer.registerConfig(ModConfig.Type.CLIENT, JobsClientConfig.SPEC, "jobs-client.toml");
        modContainer.registerConfig(ModConfig.Type.SERVER, JobsServerConfig.SPEC, "jobs-server.toml");

        // Register mod event listeners
        modEventBus.addListener(this::commonSetup);
        // Payload handlers are registered on the mod bus, where NeoForge fires its payload
        // registration event.
        modEventBus.addListener(JobsNetwork::onRegisterPayloads);

        // Register game event handlers
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);
        // addListener with a method reference subscribes to the event type taken from the method's
        // parameter.
        NeoForge.EVENT_BUS.addListener(this::onServerStopping);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        // register(object) subscribes each @SubscribeEvent instance method of the given object;
        // every handler here is its own new instance.
        NeoForge.EVENT_BUS.register(new BlockBreakHandler());
        NeoForge.EVENT_BUS.register(new EntityKillHandler());
        NeoForge.EVENT_BUS.register(new FishingHandler());
        NeoForge.EVENT_BUS.register(new BreedingHandler());
        NeoForge.EVENT_BUS.register(new EnchantHandler());
        NeoForge.EVENT_BUS.register(new PlayerConnectionHandler());
        NeoForge.EVENT_BUS.register(new BlockPlaceHandler());
        NeoForge.EVENT_BUS.register(new CraftingHandler());
        NeoForge.EVENT_BUS.register(new TradeHandler());
        NeoForge.EVENT_BUS.register(new PlayerDisplayNameHandler());
        NeoForge.EVENT_BUS.register(new ChatHandler());

        LOGGER.info("Jobs mod initialized!");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup can run in parallel with other mods, so enqueueWork defers the network
        // registration to the main thread.
        event.enqueueWork(() -> {
            JobsNetwork.register();
            LOGGER.info("Jobs network registered!");
        });
    }

    /**
     * Fires for every server start, including each singleplayer world that is opened.
     */
    private void onServerStarting(ServerStartingEvent event) {
        // Scan ores for rarity calculation
        OreRarityScanner.scan(event.getServer());
        
        // Scan entities for XP values
        EntityXPScanner.scan();
        
        // Scan crops for XP values
        CropScanner.scan();
        
        // Scan fish for XP values
        FishScanner.scan();

        // Scan logs for XP values
        LogScanner.scan();

        // Initialize job registry
        JobRegistry.init();
        
        // Initialize database
        database = new JobsDatabase(event.getServer());
        // Before this line first runs, getDatabase returns null, so callers must not assume a
        // database exists outside a running server.
        database.initialize();
        LOGGER.info("Jobs database initialized!");
    }

    private void onServerStopping(ServerStoppingEvent event) {
        // Guards against a stop that arrives before any start reached the database assignment.
        if (database != null) {
            database.close();
            LOGGER.info("Jobs database closed!");
        }
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs whenever the command dispatcher is rebuilt, so the commands are added to each new
        // dispatcher.
        JobsCommand.register(event.getDispatcher());
        LOGGER.info("Jobs commands registered!");
    }

    /**
     * Returns null before mod construction.
     */
    public static Jobs getInstance() {
        return instance;
    }

    /**
     * Returns null until the first server start has created the database.
     */
    public JobsDatabase getDatabase() {
        return database;
    }

    // Client-side event handlers
    @EventBusSubscriber(modid = MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * The enclosing class is bound to the mod bus for Dist.CLIENT only. Because of that, the
         * nametag renderer is registered on the game bus only on a physical client, and a
         * dedicated server never loads it.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("Jobs client setup!");
            
            // Register client game event handlers
            NeoForge.EVENT_BUS.register(new PlayerNameRenderer());
        }

        /**
         * KeyBindings.register creates the mapping here, so KeyBindings.OPEN_JOBS_HUD stays null
         * until this event has fired.
         */
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            KeyBindings.register(event);
        }
    }
}
