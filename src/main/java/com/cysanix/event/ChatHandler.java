package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.data.PlayerJobData;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Chat handler - adds level prefix to chat messages.
 * Uses ServerChatEvent to modify the message format.
 */
public class ChatHandler {

    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();

        Jobs jobs = Jobs.getInstance();
        // If the database is not ready the original chat message is left untouched.
        if (jobs == null || jobs.getDatabase() == null) return;

        // Looks up without creating, so a player with no record is shown as level 0.
        PlayerJobData data = jobs.getDatabase().getPlayerData(player.getUUID());
        // Missing data displays as Lv. 0 rather than skipping the prefix.
        int totalLevel = data != null ? data.getTotalLevel() : 0;

        // Build formatted message: [Lv. 42] PlayerName: message
        MutableComponent formatted = Component.literal("[")
            .withStyle(style -> style.withColor(0xFFFF00))  // Yellow bracket
            .append(Component.literal("Lv. ").withStyle(style -> style.withColor(0xFFFF00)))
            .append(Component.literal(String.valueOf(totalLevel))
                .withStyle(style -> style.withColor(0x90EE90)))  // Light green level
            .append(Component.literal("] ").withStyle(style -> style.withColor(0xFFFF00)))
            .append(Component.literal(player.getName().getString())
                .withStyle(style -> style.withColor(0x55FFFF)))  // Cyan name
            .append(Component.literal(": ").withStyle(style -> style.withColor(0xAAAAAA)))
            .append(Component.literal(event.getRawText())
                .withStyle(style -> style.withColor(0xFFFFFF)));  // White message

        // Cancel original message
        event.setCanceled(true);

        // Broadcast formatted message to all players
        for (ServerPlayer target : player.server.getPlayerList().getPlayers()) {
            // Sent as system messages, so each player receives the plain formatted text rather
            // than a signed chat message.
            target.sendSystemMessage(formatted);
        }

        // Log to console
        Jobs.LOGGER.info("[Chat] {}: {}", player.getName().getString(), event.getRawText());
    }
}
