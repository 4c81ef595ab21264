// Stand-in for Minecraft's GuiGraphics (no Minecraft here): not a renderer. It records the text
// drawn, in order, with position and colour, so that a run can print what a screen shows; text
// outside the active scissor area is clipped as on screen. Shapes and items draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<Text> drawn = new ArrayList<>();
    private int scissorTop = Integer.MIN_VALUE;
    private int scissorBottom = Integer.MAX_VALUE;

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    /**
     * Only one area here; Minecraft stacks scissor areas, intersects nested ones, and
     * disableScissor returns to the outer one.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissorTop = minY;
        scissorBottom = maxY;
    }

    public void disableScissor() {
        scissorTop = Integer.MIN_VALUE;
        scissorBottom = Integer.MAX_VALUE;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (y + font.lineHeight > scissorTop && y < scissorBottom) {
            drawn.add(new Text(text, x, y, color));
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public record Text(String text, int x, int y, int color) {
    }
}
