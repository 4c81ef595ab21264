// Stand-in for Minecraft's PlacementModifier (no Minecraft here): one rule of feature placement.
package net.minecraft.world.level.levelgen.placement;

public abstract class PlacementModifier {
}
