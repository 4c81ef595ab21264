// Stand-in for Mojang's InputConstants (no Minecraft here): key codes and input types.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;

    public enum Type {
        /**
         * Only KEYSYM is defined here, unlike Minecraft's, which also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
