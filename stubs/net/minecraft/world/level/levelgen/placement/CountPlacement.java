// Stand-in for Minecraft's CountPlacement (no Minecraft here): how many times per chunk a feature
// is tried, kept in the private field "count".
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.util.valueproviders.UniformInt;

public class CountPlacement extends PlacementModifier {
    private final UniformInt count;

    private CountPlacement(UniformInt count) {
        this.count = count;
    }

    public static CountPlacement of(int count) {
        return new CountPlacement(UniformInt.of(count, count));
    }
}
