// Stand-in for NeoForge's Dist (no Minecraft or NeoForge here): the physical side of the game.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
