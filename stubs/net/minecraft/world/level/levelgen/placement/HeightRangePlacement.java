// Stand-in for Minecraft's HeightRangePlacement (no Minecraft here): the heights a feature is
// placed at, kept in the private field "height".
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.util.valueproviders.UniformInt;

public class HeightRangePlacement extends PlacementModifier {
    private final UniformInt height;

    private HeightRangePlacement(UniformInt height) {
        this.height = height;
    }

    public static HeightRangePlacement uniform(int minY, int maxY) {
        return new HeightRangePlacement(UniformInt.of(minY, maxY));
    }
}
