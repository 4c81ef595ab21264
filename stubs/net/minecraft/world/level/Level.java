// Stand-in for Minecraft's Level (no Minecraft here): a world that entities are created in.
package net.minecraft.world.level;

public class Level {
}
