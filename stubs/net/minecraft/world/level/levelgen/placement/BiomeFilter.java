// Stand-in for Minecraft's BiomeFilter (no Minecraft here): keeps a feature to its biomes.
package net.minecraft.world.level.levelgen.placement;

public class BiomeFilter extends PlacementModifier {
}
