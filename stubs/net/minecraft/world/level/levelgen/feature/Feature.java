// Stand-in for Minecraft's Feature (no Minecraft here): a kind of world generation feature.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public class Feature<FC extends FeatureConfiguration> {
    public static final Feature<OreConfiguration> ORE = new Feature<>();
    public static final Feature<OreConfiguration> SCATTERED_ORE = new Feature<>();
}
