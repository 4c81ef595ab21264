package com.cysanix.util;

/**
 * Colour helpers for the screens and the HUD.
 */
public class ColorUtil {

    /**
     * Parses "#RRGGBB" into 0xRRGGBB; a malformed value gives white.
     */
    public static int parseHexColor(String hex) {
        try {
            // Eight digits above 7FFFFFFF overflow int and give white; otherwise the mask keeps
            // only the low 24 bits.
            return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return 0xFFFFFF;
        }
    }

    /**
     * Puts an alpha from 0 to 255 on an RGB colour, e.g. (0xFFD700, 128) gives 0x80FFD700.
     */
    public static int withAlpha(int rgb, int alpha) {
        // The alpha is masked to 8 bits, so 256 wraps to 0.
        return (alpha & 0xFF) << 24 | (rgb & 0xFFFFFF);
    }
}
