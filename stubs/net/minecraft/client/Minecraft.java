// Stand-in for Minecraft's client (no Minecraft here): one local player as in single player, the
// open screen at a fixed GUI size, the HUD layers drawn each frame, client ticks, and the payloads
// the loopback network delivered to this client. It draws into a GuiGraphics that records text.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * The local player, or null while the client is in no world.
     */
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    /**
     * The HUD layers, bottom to top; the vanilla hotbar draws nothing here.
     */
    public final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> guiLayers =
            new ArrayList<>(List.of(Map.entry(VanillaGuiLayers.HOTBAR, (graphics, delta) -> { })));
    public final List<CustomPacketPayload> payloadsReceived = new ArrayList<>();
    private final Window window = new Window(640, 360);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * The old screen is just replaced; Minecraft first calls removed() on it.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Draws one frame, the HUD layers and then the open screen, with the mouse outside the window.
     */
    public GuiGraphics render(DeltaTracker deltaTracker) {
        GuiGraphics graphics = new GuiGraphics();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : guiLayers) {
            layer.getValue().render(graphics, deltaTracker);
        }
        if (screen != null) {
            screen.render(graphics, -1, -1, deltaTracker.getGameTimeDeltaTicks());
        }
        return graphics;
    }
}
