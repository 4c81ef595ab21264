// Stand-in for Minecraft's RarityFilter (no Minecraft here): places a feature once in "chance"
// chunks on average, kept in the private field "chance".
package net.minecraft.world.level.levelgen.placement;

public class RarityFilter extends PlacementModifier {
    private final int chance;

    private RarityFilter(int chance) {
        this.chance = chance;
    }

    public static RarityFilter onAverageOnceEvery(int chance) {
        return new RarityFilter(chance);
    }
}
