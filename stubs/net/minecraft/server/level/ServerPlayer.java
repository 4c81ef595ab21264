// Stand-in for Minecraft's ServerPlayer (no Minecraft here): a player on the server; it keeps the
// messages it was sent and its tab-list name.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    public void sendSystemMessage(Component message) {
        // Only recorded; Minecraft sends it to the player's client.
        messages.add(message);
    }

    public ServerLevel serverLevel() {
        return server.overworld();
    }

    public void refreshTabListName() {
        tabListDisplayName = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(this)).getDisplayName();
    }

    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
