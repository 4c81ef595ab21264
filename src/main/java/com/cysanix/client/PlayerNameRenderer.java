/*
 * Rewrites player nametags on the client into a prefix such as "[Lv. 5] " followed by the original
 * name. The level comes from ClientPlayerLevels, the brackets are yellow, the level is light
 * green, and the name is recoloured cyan.
 */
package com.cysanix.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

@OnlyIn(Dist.CLIENT)
public class PlayerNameRenderer {

    @SubscribeEvent
    public void onRenderNameTag(RenderNameTagEvent event) {
        // Other entities keep their default nametag.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Players with no stored level show "Lv. 0".
        int level = ClientPlayerLevels.getPlayerLevel(player.getUUID());

        Component prefix = Component.literal("[").withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal("Lv. ").withStyle(style -> style.withColor(0xFFFF00)))
            .append(Component.literal(String.valueOf(level)).withStyle(style -> style.withColor(0x90EE90)))
            .append(Component.literal("] ").withStyle(style -> style.withColor(0xFFFF00)));

        // copy() leaves the event's original component untouched, and setting the colour replaces
        // any colour the name already had.
        Component playerName = event.getOriginalContent().copy().withStyle(style -> style.withColor(0x55FFFF));
        Component newName = prefix.copy().append(playerName);

        event.setContent(newName);
    }
}
