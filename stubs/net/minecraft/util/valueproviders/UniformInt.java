// Stand-in for Minecraft's UniformInt (no Minecraft here): an int range, read by its bounds.
package net.minecraft.util.valueproviders;

public class UniformInt {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformInt of(int minInclusive, int maxInclusive) {
        return new UniformInt(minInclusive, maxInclusive);
    }

    public int getMinValue() {
        return minInclusive;
    }

    public int getMaxValue() {
        return maxInclusive;
    }
}
