/*
 * Defines the key mapping, default P, that opens JobsScreen. register creates it during key
 * mapping registration, and a client tick listener on the game bus polls it after every tick.
 */
package com.cysanix.client;

import com.cysanix.Jobs;
import com.cysanix.client.gui.JobsScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = Jobs.MOD_ID, value = Dist.CLIENT)
public class KeyBindings {

    public static final String CATEGORY = "key.categories.jobs";

    /**
     * Null until register runs, and onClientTick reads it without a check.
     */
    public static KeyMapping OPEN_JOBS_HUD;

    public static void register(RegisterKeyMappingsEvent event) {
        OPEN_JOBS_HUD = new KeyMapping(
                "key.jobs.open_hud",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_P,
                CATEGORY
        );
        event.register(OPEN_JOBS_HUD);
        Jobs.LOGGER.info("Key bindings registered");
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // With no player, for example on the title screen, presses are ignored.
        if (mc.player == null) return;

        // Skipping while any screen is open means this never replaces an open screen, including
        // JobsScreen itself.
        if (mc.screen != null) return;

        // Drains every queued press; several presses in one tick each open a new JobsScreen, and
        // the last one stays.
        while (OPEN_JOBS_HUD.consumeClick()) {
            mc.setScreen(new JobsScreen());
        }
    }
}
