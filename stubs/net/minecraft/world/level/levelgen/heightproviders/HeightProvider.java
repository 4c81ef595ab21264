// Stand-in for Minecraft's HeightProvider (no Minecraft here): the heights a feature may be placed at.
package net.minecraft.world.level.levelgen.heightproviders;

public abstract class HeightProvider {
}
