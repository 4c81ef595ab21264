// Stand-in for Minecraft's Font (no Minecraft here): every character 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    /**
     * A fixed 6 per character here; Minecraft measures each glyph's own width.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
