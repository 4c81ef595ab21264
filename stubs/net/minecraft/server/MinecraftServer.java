// Stand-in for Minecraft's MinecraftServer (no Minecraft here): a server on a world folder with
// its registries, players and commands; it builds its commands and posts the start and stop events.
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldFolder;
    private final RegistryAccess registries;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel();
    private final Commands commands = new Commands();
    /**
     * What reached the server console, in order.
     */
    public final List<Component> consoleMessages = new ArrayList<>();

    public MinecraftServer(Path worldFolder, RegistryAccess registries) {
        this.worldFolder = worldFolder;
        this.registries = registries;
    }

    /**
     * Only posts command registration, then the starting event, while Minecraft's server also
     * loads and ticks its worlds.
     */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        ServerLifecycleHooks.handleServerStarting(this);
    }

    /**
     * Posts only the stopping event, and nothing is saved.
     */
    public void stop() {
        ServerLifecycleHooks.handleServerStopping(this);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public void sendSystemMessage(Component message) {
        consoleMessages.add(message);
        LOGGER.info(message.getString());
    }
}
