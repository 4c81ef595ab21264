package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.data.PlayerJobData;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Handles player display name formatting.
 * Adds job level prefix to player names in chat and tab list.
 */
public class PlayerDisplayNameHandler {

    @SubscribeEvent
    public void onNameFormat(PlayerEvent.NameFormat event) {
        // Names are formatted only for server players, since the level lookup needs server-side
        // data.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Component formatted = formatPlayerName(player, event.getDisplayname());
        event.setDisplayname(formatted);
    }

    @SubscribeEvent
    public void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // A null display name from an earlier handler falls back to the plain player name.
        Component displayName = event.getDisplayName() != null ? event.getDisplayName() : player.getName();
        Component formatted = formatPlayerName(player, displayName);
        event.setDisplayName(formatted);
    }

    /**
     * Formats a player's name with their total job level prefix.
     * Format: [Lv. XX] PlayerName
     */
    private Component formatPlayerName(ServerPlayer player, Component originalName) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return originalName;

        PlayerJobData data = jobs.getDatabase().getPlayerData(player.getUUID());
        // Players with no loaded data are shown as level 0, not left without a prefix.
        int totalLevel = data != null ? data.getTotalLevel() : 0;

        // Build the formatted name
        // [Lv. 50] PlayerName
        MutableComponent prefix = Component.literal("[")
                .withStyle(style -> style.withColor(0xFFFF00)) // Yellow brackets
                .append(Component.literal("Lv. ")
                        .withStyle(style -> style.withColor(0xFFFF00))) // Yellow "Lv."
                .append(Component.literal(String.valueOf(totalLevel))
                        .withStyle(style -> style.withColor(0x90EE90))) // Light green number
                .append(Component.literal("] ")
                        .withStyle(style -> style.withColor(0xFFFF00))); // Yellow closing bracket

        // Copying leaves the event's component untouched before the colour is set on it.
        MutableComponent playerName = originalName.copy()
                .withStyle(style -> style.withColor(0x55FFFF)); // Cyan player name

        // The prefix comes first, so the result reads "[Lv. 50] Name".
        return prefix.append(playerName);
    }
}
