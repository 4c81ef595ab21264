// Stand-in for Minecraft's InSquarePlacement (no Minecraft here): spreads a feature in its chunk.
package net.minecraft.world.level.levelgen.placement;

public class InSquarePlacement extends PlacementModifier {
}
