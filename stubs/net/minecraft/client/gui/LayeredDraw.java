// Stand-in for Minecraft's LayeredDraw (no Minecraft here): the layers the HUD is drawn in.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
